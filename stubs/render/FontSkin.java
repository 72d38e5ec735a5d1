// Stand-in for the engine's bitmap font under its readable name (render.FontSkin): measures with its data, and
// drawing hands the text to the batch.
package render;

import graphics.Color;

public class FontSkin {
    public final x.BitmapFont.BitmapFontData data;
    public final Color color = new Color(1f, 1f, 1f, 1f);
    public boolean disposed;

    protected FontSkin(x.BitmapFont.BitmapFontData data) {
        this.data = data;
    }

    public void draw(Renderer batch, CharSequence text, float x, float y) {
        if (text != null && text.length() > 0) batch.addText(text);
    }

    public void draw(Renderer batch, Dimensions layout, float x, float y) {
        draw(batch, layout.text, x, y);
    }

    public float getWidth(CharSequence text) {
        return data.width(text);
    }

    public float getHeight(CharSequence text) {
        return data.height(text);
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    /** Sets the colour the text is drawn in. */
    public void setBackground(Color color) {
        setColor(color);
    }

    /** Re-applies the data's scale to the metrics. */
    public void applyScale() {
        data.setScale(data.scaleX, data.scaleY);
    }

    public void dispose() {
        disposed = true;
        if (data.region != null) data.region.texture.dispose();
    }
}
