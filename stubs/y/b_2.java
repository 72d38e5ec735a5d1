// Stand-in for the engine's frame buffer (y.b_2).
package y;

public class b_2 extends gl.DebugRenderer {
    public b_2(int format, int width, int height) {
        super(format, width, height);
    }
}
