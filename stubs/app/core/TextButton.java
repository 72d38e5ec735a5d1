// Stand-in for the engine's text button under a readable name (app.core.TextButton): setText(text); TextButtonStyle is its style; an h0.u_2.
package app.core;

public class TextButton extends h0.u_2 {
    public static class TextButtonStyle extends h0.u_2.a_2 {
    }

    public TextButton(CharSequence text, TextButtonStyle style) {
        super(text, style);
    }

    public void setText(CharSequence text) {
        m0(text);
    }
}
