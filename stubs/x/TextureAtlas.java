// Stand-in for the engine's texture atlas (x.TextureAtlas); findRegion(name) finds a named region.
package x;

public class TextureAtlas extends render.TextureCache {
    public TextureAtlas() {
    }

    public TextureAtlas(t.AndroidFileHandle packFile) {
        super(packFile);
    }
}
