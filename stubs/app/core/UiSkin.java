// Stand-in for the engine's skin under another readable name (app.core.UiSkin): addRegions and getDrawable, as h0.o_2's e and f.
package app.core;

import drawables.Drawable;
import render.TextureCache;

public class UiSkin extends h0.o_2 {
    public void addRegions(TextureCache atlas) {
        e(atlas);
    }

    public Drawable getDrawable(String name) {
        return (Drawable) f(name);
    }
}
