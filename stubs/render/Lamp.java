// Stand-in for the engine's sprite (render.Lamp): a texture region with a position and size, drawn into a batch.
package render;

import graphics.Texture;

public class Lamp extends x.TextureRegion {
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean visible = true;

    public Lamp(Texture texture) {
        super(texture);
        width = regionWidth;
        height = regionHeight;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Takes region as the sprite's region when it is not null, and shows the sprite only while visible. */
    public void setRegionAndVisible(TextureInfo region, boolean visible) {
        if (region != null) {
            texture = region.texture;
            u = region.u;
            v = region.v;
            u2 = region.u2;
            v2 = region.v2;
            regionX = region.regionX;
            regionY = region.regionY;
            regionWidth = region.regionWidth;
            regionHeight = region.regionHeight;
        }
        this.visible = visible;
    }

    public void draw(Renderer batch) {
        if (visible) batch.draw(this, x, y, width, height);
    }
}
