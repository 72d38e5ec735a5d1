// Stand-in for the lights library's light map (q.LightMap): its size; dispose() disposes it.
package q;

public class LightMap {
    public final RayHandler handler;
    public final int width;
    public final int height;
    public boolean disposed;

    public LightMap(RayHandler handler, int width, int height) {
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    public void dispose() {
        disposed = true;
    }
}
