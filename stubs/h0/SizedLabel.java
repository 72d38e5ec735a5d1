// Stand-in for the engine's label under a third name (h0.SizedLabel): prefWidth() its preferred width (textPrefWidth(), the text's width, unless overridden).
package h0;

public class SizedLabel extends TextLabel {
    public SizedLabel(CharSequence text, TextLabel.TextLabelStyle style) {
        super(text, style);
    }

    @Override
    public float getPrefWidth() {
        return prefWidth();
    }

    public float prefWidth() {
        return textPrefWidth();
    }

    public float textPrefWidth() {
        return super.getPrefWidth();
    }
}
