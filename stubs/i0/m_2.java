// Stand-in for the engine's texture region drawable (i0.m_2): sized like its region (no region: 0 x 0).
package i0;

public class m_2 extends drawables.Drawable {
    public final x.i_2 region;

    public m_2(x.i_2 region) {
        this.region = region;
        if (region != null) {
            setMinWidth(region.getRegionWidth());
            setMinHeight(region.getRegionHeight());
        }
    }
}
