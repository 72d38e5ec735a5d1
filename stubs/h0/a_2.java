// Stand-in for the engine's button (h0.a_2): a table at least as large as its style's up drawable; c is its style.
package h0;

public class a_2 extends s_2 {
    public c style;

    public static class c {
        public i0.g_2 up;
        public i0.g_2 down;
        public float pressedOffsetY;
    }

    public a_2(c style) {
        this.style = style;
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public float getPrefWidth() {
        float width = super.getPrefWidth();
        return style != null && style.up != null ? Math.max(width, style.up.getWidth()) : width;
    }

    @Override
    public float getPrefHeight() {
        float height = super.getPrefHeight();
        return style != null && style.up != null ? Math.max(height, style.up.getHeight()) : height;
    }
}
