// Stand-in for the lights library's cone light (q.ConeLight).
package q;

public class ConeLight extends Light {
    public ConeLight(RayHandler handler, int rays, graphics.Color color) {
        super(handler, rays, color);
    }
}
