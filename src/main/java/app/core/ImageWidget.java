package app.core;

import drawables.Drawable;
import drawables.NinePatchDrawable;
import graphics.Color;
import render.Batch;
import render.Renderer;

public final class ImageWidget extends Actor {
    public Drawable drawable;
    public int alignment;
    public int gravity;
    public float originX;
    public float originY;
    public float offsetX;
    public float offsetY;

    /**
     * alignment 1 sets none of the bits 2, 4, 8 or 16 that layout tests, so the image is centred
     * on both axes.
     */
    public ImageWidget(Drawable drawable, int type) {
        super();

        this.alignment = 1;

        this.setDrawable(drawable);

        this.gravity = type;

        this.alignment = 1;

        // The widget starts at the drawable's size, or 0 x 0 when the drawable is null.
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
        if (this.drawable == drawable) return;
        if (drawable != null) {
            // The hierarchy is invalidated only when the preferred size changes. Setting null
            // never invalidates.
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
        if (drawable == null) return;

        float imageWidth = drawable.getWidth();
        float imageHeight = drawable.getHeight();

        float width = this.width;
        float height = this.height;

        // The result is left in the shared a fields, so they are read straight after the call.
        com.google.android.gms.ads.internal.a_2.a(gravity, imageWidth, imageHeight, width, height);
        originX = com.google.android.gms.ads.internal.a_2.a.x;
        originY = com.google.android.gms.ads.internal.a_2.a.y;

        // The (int) casts truncate. For example, width 101 and originX 50 give a centred offsetX
        // of 25, not 25.5.
        if ((alignment & 8) != 0)
            offsetX = 0;
        else if ((alignment & 16) != 0)
            offsetX = (float) (int) (width - originX);
        else
            offsetX = (float) (int) ((width - originX) / 2);
        if ((alignment & 2) != 0) {
            offsetY = (float) (int) (height - originY);
        } else if ((alignment & 4) != 0)
            offsetY = 0;
        else
            offsetY = (float) (int) ((height - originY) / 2);
    }

    @Override
    public void draw(Renderer method, float alpha) {
        validate();
        Color color = this.color;
        float r = color.r;
        float g = color.g;
        float b = color.b;
        float a = color.a;
        Batch batch = (Batch) method;
        batch.setColor(r, g, b, a * alpha);

        float x = this.x;
        float y = this.y;
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;

        // A scaled nine-patch needs the transformed draw. Every other case passes a scaled origin
        // instead.
        if (drawable instanceof NinePatchDrawable && (scaleX != 1 || scaleY != 1)) {
            ((NinePatchDrawable) drawable).drawTransformed(batch, x + offsetX, y + offsetY, 0 - offsetX, 0 - offsetY,
                                                 originX, originY, scaleX, scaleY);
        } else {
            if (drawable != null)
                drawable.draw(batch, x + offsetX, y + offsetY, originX * scaleX, originY * scaleY);
        }
    }
}
