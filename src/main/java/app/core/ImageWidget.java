/*
 * Draws one drawable inside the actor's bounds. layout fits the drawable's size to the actor's
 * size using the scaling mode, then places it by the alignment bits. draw validates first so the
 * layout results are current, tints the batch with the actor's colour times alpha and paints at
 * the computed offset. The preferred size is the drawable's size, and the minimum size is zero.
 */
package app.core;

import drawables.Drawable;
import drawables.NinePatchDrawable;
import graphics.Color;
import render.Batch;
import render.Renderer;

public final class ImageWidget extends Actor {
    public Drawable drawable;
    /**
     * Bit 8 puts imageX at 0 and bit 16 against the far edge; bit 2 puts imageY at height minus
     * imageHeight and bit 4 at 0. An axis with neither bit set is centred.
     */
    public int alignment;
    public int scaling;
    /**
     * The size and offset below are outputs of layout, and the offsets are relative to the actor's
     * position.
     */
    public float imageWidth;
    public float imageHeight;
    public float imageX;
    public float imageY;

    public ImageWidget(Drawable drawable, int scaling) {
        super();

        this.alignment = 1;

        this.setDrawable(drawable);

        this.scaling = scaling;

        this.alignment = 1;

        // Sizes the actor to its drawable at once, or to 0 by 0 when the drawable is null.
        this.setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public float getPrefWidth() {
        if (drawable != null) return drawable.getWidth();
        return 0;
    }

    @Override
    public float getPrefHeight() {
        if (drawable != null) return drawable.getHeight();
        return 0;
    }

    private void setDrawable(Drawable drawable) {
        // The size check runs before the field changes, so getPref* still reports the old
        // drawable. Switching to null never invalidates.
        if (this.drawable == drawable) return;
        if (drawable != null) {
            if (getPrefWidth() != drawable.getWidth() || getPrefHeight() != drawable.getHeight()) invalidateHierarchy();
        }
        this.drawable = drawable;
    }

    @Override
    public float getMinWidth() {
        return 0.0f;
    }

    @Override
    public float getMinHeight() {
        return 0.0f;
    }

    @Override
    public void layout() {
        // With no drawable, the image fields keep their previous values.
        if (drawable == null) return;

        float regionWidth = drawable.getWidth();
        float regionHeight = drawable.getHeight();

        float width = this.width;
        float height = this.height;

        // The result is left in the shared scaled size, so it is read straight after the call.
        com.google.android.gms.ads.internal.Util.applyScaling(scaling, regionWidth, regionHeight, width, height);
        imageWidth = com.google.android.gms.ads.internal.Util.scaled.x;
        imageHeight = com.google.android.gms.ads.internal.Util.scaled.y;

        // The (int) casts truncate. For example, width 101 and imageWidth 50 give a centred imageX
        // of 25, not 25.5.
        if ((alignment & 8) != 0)
            imageX = 0;
        else if ((alignment & 16) != 0)
            imageX = (int) (width - imageWidth);
        else
            imageX = (int) ((width - imageWidth) / 2);
        if ((alignment & 2) != 0) {
            imageY = (int) (height - imageHeight);
        } else if ((alignment & 4) != 0)
            imageY = 0;
        else
            imageY = (int) ((height - imageHeight) / 2);
    }

    @Override
    public void draw(Renderer renderer, float alpha) {
        // Runs layout if it is pending, so the image fields are current before anything is drawn.
        validate();
        Color color = this.color;
        float r = color.r;
        float g = color.g;
        float b = color.b;
        float a = color.a;
        Batch batch = (Batch) renderer;
        batch.setColor(r, g, b, a * alpha);

        float x = this.x;
        float y = this.y;
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;

        // A scaled nine-patch is drawn transformed, with its origin offset pointing back at the
        // actor's own position. Other drawables just multiply their size by the scale.
        if (drawable instanceof NinePatchDrawable && (scaleX != 1 || scaleY != 1)) {
            ((NinePatchDrawable) drawable).drawTransformed(batch, x + imageX, y + imageY, 0 - imageX, 0 - imageY,
                                                 imageWidth, imageHeight, scaleX, scaleY);
        } else {
            if (drawable != null)
                drawable.draw(batch, x + imageX, y + imageY, imageWidth * scaleX, imageHeight * scaleY);
        }
    }
}
