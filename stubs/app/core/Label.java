// Stand-in for the engine's label under a readable name (app.core.Label); an h0.SizedLabel.
package app.core;

public class Label extends h0.SizedLabel {
    public static class LabelStyle extends h0.TextLabel.TextLabelStyle {
    }

    public Label(CharSequence text, LabelStyle style) {
        super(text, style);
    }
}
