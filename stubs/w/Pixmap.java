// Stand-in for the engine's pixmap under its name in w (w.Pixmap): its raw pixels are pixmap (width, height).
package w;

public class Pixmap extends graphics.Pixmap {
    public Pixmap(int width, int height, int format) {
        super(width, height, format);
    }
}
