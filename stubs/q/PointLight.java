// Stand-in for the lights library's point light (q.PointLight).
package q;

public class PointLight extends Light {
    public PointLight(RayHandler handler, int rays) {
        super(handler, rays, null);
    }
}
