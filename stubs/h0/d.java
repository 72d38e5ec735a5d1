// Stand-in for the engine's image (h0.d): an actor sized like its drawable; it draws no pixels.
package h0;

public class d extends app.core.Actor {
    public i0.g_2 drawable;
    public int scaling;

    public d(i0.g_2 drawable, int scaling) {
        this.drawable = drawable;
        this.scaling = scaling;
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public float getPrefWidth() {
        return drawable == null ? 0f : drawable.getWidth();
    }

    @Override
    public float getPrefHeight() {
        return drawable == null ? 0f : drawable.getHeight();
    }
}
