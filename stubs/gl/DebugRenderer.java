// Stand-in for the engine's frame buffer under its readable name (gl.DebugRenderer): begin/end, getColorBufferTexture() its colour texture.
package gl;

public class DebugRenderer {
    public final int format;
    public final int width;
    public final int height;
    public final w.Texture colorTexture;
    public boolean bound;

    public DebugRenderer(int format, int width, int height) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.colorTexture = new w.Texture(width, height);
    }

    public void begin() {
        bound = true;
    }

    public void end() {
        bound = false;
    }

    /** The colour buffer's texture. */
    public graphics.Texture getColorBufferTexture() {
        return colorTexture;
    }

    public void dispose() {
        colorTexture.dispose();
    }
}
