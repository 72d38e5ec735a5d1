// Stand-in for the engine's texture under its name in w (w.Texture).
package w;

public class Texture extends graphics.Texture {
    public Texture(t.AndroidFileHandle file, int format, boolean useMipMaps) {
        super(file, format, useMipMaps);
    }

    public Texture(int width, int height) {
        super(width, height);
    }
}
