// Stand-in for the engine's skin (h0.Skin): addRegions(atlas) takes an atlas's regions, getDrawable(name) gives the named region as a drawable (an empty one when the atlas has no such region).
package h0;

import render.TextureCache;

import java.util.HashMap;
import java.util.Map;

public class Skin {
    public final Map<String, x.TextureRegion> regions = new HashMap<>();

    public void addRegions(TextureCache atlas) {
        if (atlas != null) regions.putAll(atlas.regions);
    }

    public i0.BaseDrawable getDrawable(String name) {
        return new i0.TextureRegionDrawable(regions.get(name));
    }
}
