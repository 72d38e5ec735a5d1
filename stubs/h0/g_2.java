// Stand-in for the engine's label (h0.g_2): its text drawn through the style's font (a) into the batch; A/B font scale, C wrap (kept, not applied), K(align), g() sizes it to its text.
package h0;

public class g_2 extends app.core.Actor {
    public a_2 style;
    public final StringBuilder text = new StringBuilder();
    public boolean C;
    public float A = 1f;
    public float B = 1f;
    public int alignment = 8;

    public static class a_2 {
        public x.b_2 a;
        public w.Color b;
    }

    public g_2(CharSequence text, a_2 style) {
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

    public void setStyle(a_2 style) {
        this.style = style;
        invalidateHierarchy();
    }

    public void g() {
        pack();
    }

    public void K(int alignment) {
        this.alignment = alignment;
    }

    private x.b_2 font() {
        return style == null ? null : style.a;
    }

    public float textWidth() {
        x.b_2 font = font();
        return font == null || text.length() == 0 ? 0f : new x.d(font, text.toString()).b * A;
    }

    public float textHeight() {
        x.b_2 font = font();
        return font == null ? 0f : font.a.h * B;
    }

    @Override
    public float getPrefWidth() {
        return textWidth();
    }

    @Override
    public float getPrefHeight() {
        return textHeight();
    }

    // Align bits as in f0.b_2.z: 2 top, 4 bottom, 8 left, 16 right, otherwise centred.
    @Override
    public void draw(render.Renderer batch, float parentAlpha) {
        x.b_2 font = font();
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
        font.c((x.g_2) batch, text.toString(), stageX() + left, stageY() + top);
    }
}
