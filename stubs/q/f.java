// Stand-in for the lights library's point light (q.f).
package q;

public class f extends Light {
    public f(h_2 handler, int rays) {
        super(handler, rays, null);
    }
}
