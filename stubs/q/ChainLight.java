// Stand-in for the lights library's chain light (q.ChainLight): a light along a chain of vertices, placed at its position.
package q;

public class ChainLight extends Light {
    public final float[] chain;

    public ChainLight(RayHandler handler, graphics.Color color, float[] chain) {
        super(handler, 64, color);
        this.chain = chain.clone();
    }
}
