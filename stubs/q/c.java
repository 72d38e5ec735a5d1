// Stand-in for the lights library's cone light (q.c).
package q;

public class c extends Light {
    public c(h_2 handler, int rays, graphics.Color color) {
        super(handler, rays, color);
    }
}
