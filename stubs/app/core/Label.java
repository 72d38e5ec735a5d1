// Stand-in for the engine's label under a readable name (app.core.Label): M(text) sets the text, L(style) the style; an h0.t_2.
package app.core;

public class Label extends h0.t_2 {
    public static class LabelStyle extends h0.v_2.e_2 {
    }

    public Label(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void M(CharSequence text) {
        setText(text);
    }

    public void L(LabelStyle style) {
        setStyle(style);
    }
}
