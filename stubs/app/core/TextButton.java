// Stand-in for the engine's text button under a readable name (app.core.TextButton): TextButtonStyle is its style; an h0.TextButton.
package app.core;

public class TextButton extends h0.TextButton {
    public static class TextButtonStyle extends h0.TextButton.TextButtonStyle {
    }

    public TextButton(CharSequence text, TextButtonStyle style) {
        super(text, style);
    }
}
