// Stand-in for the engine's image (h0.Image): an actor sized like its drawable; it draws no pixels.
package h0;

public class Image extends app.core.Actor {
    public i0.BaseDrawable drawable;
    public int scaling;

    public Image(i0.BaseDrawable drawable, int scaling) {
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
