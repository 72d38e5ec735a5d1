// Stand-in for the engine's button (h0.Button): a table at least as large as its style's up drawable; ButtonStyle is its style.
package h0;

public class Button extends Table {
    public ButtonStyle style;

    public static class ButtonStyle {
        public i0.BaseDrawable up;
        public i0.BaseDrawable down;
        public float pressedOffsetY;
    }

    public Button(ButtonStyle style) {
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
