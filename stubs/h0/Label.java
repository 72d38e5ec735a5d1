// Stand-in for the engine's label (h0.Label): its text drawn through the style's font into the batch; fontScaleX/fontScaleY, wrap (kept, not applied), setAlignment(align), pack() sizes it to its text.
package h0;

public class Label extends app.core.Actor {
    public LabelStyle style;
    public final StringBuilder text = new StringBuilder();
    public boolean wrap;
    public float fontScaleX = 1f;
    public float fontScaleY = 1f;
    public int alignment = 8;

    public static class LabelStyle {
        public x.BitmapFont font;
        public w.Color fontColor;
    }

    public Label(CharSequence text, LabelStyle style) {
        this.style = style;
        setText(text);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setText(CharSequence newText) {
        String value = newText == null ? "" : newText.toString();
        if (value.contentEquals(text)) return;
        text.setLength(0);
        text.append(value);
        invalidateHierarchy();
    }

    public void setStyle(LabelStyle style) {
        this.style = style;
        invalidateHierarchy();
    }

    public void pack() {
        setSize(getPrefWidth(), getPrefHeight());
        validate();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    private x.BitmapFont font() {
        return style == null ? null : style.font;
    }

    public float textWidth() {
        x.BitmapFont font = font();
        return font == null || text.length() == 0 ? 0f : new x.GlyphLayout(font, text.toString()).width * fontScaleX;
    }

    public float textHeight() {
        x.BitmapFont font = font();
        return font == null ? 0f : font.data.lineHeight * fontScaleY;
    }

    @Override
    public float getPrefWidth() {
        return textWidth();
    }

    @Override
    public float getPrefHeight() {
        return textHeight();
    }

    // Align bits as in f0.Actor.setPosition(x, y, align): 2 top, 4 bottom, 8 left, 16 right, otherwise centred.
    @Override
    public void draw(render.Renderer batch, float parentAlpha) {
        // Ignores parentAlpha, the actor's colour and the style's fontColor, while the engine's
        // label tints its glyphs by them.
        x.BitmapFont font = font();
        if (font == null || text.length() == 0) return;
        float textWidth = textWidth();
        float textHeight = textHeight();
        float left;
        if ((alignment & 8) != 0) left = 0f;
        else if ((alignment & 16) != 0) left = width - textWidth;
        else left = (width - textWidth) / 2f;
        float top;
        if ((alignment & 2) != 0) top = height;
        else if ((alignment & 4) != 0) top = textHeight;
        else top = (height + textHeight) / 2f;
        font.draw((x.SpriteBatch) batch, text.toString(), stageX() + left, stageY() + top);
    }
}
