// Stand-in for the engine's texture region (x.i_2).
package x;

import graphics.Texture;

public class i_2 extends render.TextureInfo {
    protected i_2() {
    }

    public i_2(Texture texture) {
        super(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public i_2(Texture texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
    }
}
