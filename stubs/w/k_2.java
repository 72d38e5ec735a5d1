// Stand-in for the engine's texture under its scrambled name (w.k_2): f sets filters, l/k give width/height, a disposes.
package w;

public class k_2 extends graphics.Texture {
    public k_2(t.i_2 file, int format, boolean useMipMaps) {
        super(file, format, useMipMaps);
    }

    public k_2(int width, int height) {
        super(width, height);
    }

    public void f(int minFilter, int magFilter) {
        setFilter(minFilter, magFilter);
    }

    public int l() {
        return getWidth();
    }

    public int k() {
        return getHeight();
    }

    public void a() {
        dispose();
    }
}
