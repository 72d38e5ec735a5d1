// Stand-in for the engine's label under another readable name (app.core.TableSlot); its LabelStyle names the font and colour font/fontColor.
package app.core;

public class TableSlot extends Label {
    public static class LabelStyle {
        public x.BitmapFont font;
        public w.Color fontColor;
    }

    public TableSlot(CharSequence text, LabelStyle style) {
        super(text, labelStyle(style));
    }

    private static Label.LabelStyle labelStyle(LabelStyle style) {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = style.font;
        labelStyle.fontColor = style.fontColor;
        return labelStyle;
    }
}
