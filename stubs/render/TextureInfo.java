// Stand-in for the engine's texture region under its readable name (render.TextureInfo).
package render;

import graphics.Texture;

public class TextureInfo {
    public Texture texture;
    public float u;
    public float v;
    public float u2;
    public float v2;
    public int regionX;
    public int regionY;
    public int regionWidth;
    public int regionHeight;

    protected TextureInfo() {
    }

    public TextureInfo(Texture texture, int x, int y, int width, int height) {
        setRegion(texture, x, y, width, height);
    }

    public void setRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        regionWidth = Math.abs(width);
        regionHeight = Math.abs(height);
        u = x / (float) texture.getWidth();
        v = y / (float) texture.getHeight();
        u2 = (x + width) / (float) texture.getWidth();
        v2 = (y + height) / (float) texture.getHeight();
    }

    public int getRegionWidth() {
        return regionWidth;
    }

    public int getRegionHeight() {
        return regionHeight;
    }

    /** Flips the region. */
    public void flip(boolean x, boolean y) {
        if (x) {
            float swap = u;
            u = u2;
            u2 = swap;
        }
        if (y) {
            float swap = v;
            v = v2;
            v2 = swap;
        }
    }
}
