// Stand-in for the engine's texture data backed by a pixmap (gl.PixmapTextureData).
package gl;

public class PixmapTextureData {
    public final graphics.Pixmap pixmap;

    public PixmapTextureData(graphics.Pixmap pixmap) {
        this.pixmap = pixmap;
    }
}
