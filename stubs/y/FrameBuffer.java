// Stand-in for the engine's frame buffer (y.FrameBuffer).
package y;

public class FrameBuffer extends gl.DebugRenderer {
    public FrameBuffer(int format, int width, int height) {
        super(format, width, height);
    }
}
