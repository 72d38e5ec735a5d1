// Stand-in for the engine's texture region drawable (i0.TextureRegionDrawable): sized like its region (no region: 0 x 0).
package i0;

public class TextureRegionDrawable extends drawables.Drawable {
    public final x.TextureRegion region;

    public TextureRegionDrawable(x.TextureRegion region) {
        this.region = region;
        if (region != null) {
            setMinWidth(region.getRegionWidth());
            setMinHeight(region.getRegionHeight());
        }
    }
}
