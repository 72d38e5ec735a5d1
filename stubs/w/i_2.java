// Stand-in for the engine's pixmap under its scrambled name (w.i_2): its raw pixels are a (width b_4, height c).
package w;

public class i_2 extends graphics.Pixmap {
    public final Pixels a = pixmap;

    public i_2(int width, int height, int format) {
        super(width, height, format);
    }
}
