// Stand-in for the lights library's chain light (q.b_2): a light along a chain of vertices, placed at b.
package q;

public class b_2 extends Light {
    public final float[] chain;

    public b_2(h_2 handler, graphics.Color color, float[] chain) {
        super(handler, 64, color);
        this.chain = chain.clone();
    }
}
