// Stand-in for the engine's texture region (x.TextureRegion).
package x;

import graphics.Texture;

public class TextureRegion extends render.TextureInfo {
    /**
     * Protected here, but the engine's no-argument constructor is public.
     */
    protected TextureRegion() {
    }

    public TextureRegion(Texture texture) {
        super(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
    }
}
