// Stand-in for the engine's label under another name (h0.TextLabel); TextLabelStyle is its style.
package h0;

public class TextLabel extends Label {
    public static class TextLabelStyle extends Label.LabelStyle {
    }

    public TextLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }
}
