// Stand-in for the engine's texture atlas (x.h_2); c(name) finds a named region.
package x;

public class h_2 extends render.TextureCache {
    public h_2() {
    }

    public h_2(t.i_2 packFile) {
        super(packFile);
    }
}
