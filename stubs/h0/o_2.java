// Stand-in for the engine's skin (h0.o_2): e(atlas) takes an atlas's regions, f(name) gives the named region as a drawable (an empty one when the atlas has no such region).
package h0;

import render.TextureCache;

import java.util.HashMap;
import java.util.Map;

public class o_2 {
    public final Map<String, x.i_2> regions = new HashMap<>();

    public void e(TextureCache atlas) {
        if (atlas != null) regions.putAll(atlas.regions);
    }

    public i0.g_2 f(String name) {
        return new i0.m_2(regions.get(name));
    }
}
