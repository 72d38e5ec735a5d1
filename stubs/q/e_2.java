// Stand-in for the lights library's light map (q.e_2): its size; a() disposes it.
package q;

public class e_2 {
    public final h_2 handler;
    public final int width;
    public final int height;
    public boolean disposed;

    public e_2(h_2 handler, int width, int height) {
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    public void a() {
        disposed = true;
    }
}
