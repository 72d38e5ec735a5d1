// Stand-in for the engine's text button (h0.u_2): a button holding a label with its text; m0(text) changes the text; a_2 is its style.
package h0;

public class u_2 extends h0.a_2 {
    public static class a_2 extends h0.a_2.c {
        public x.b_2 font;
        public w.Color fontColor;
        public x.ColorValue defaultColor;
    }

    public final h0.g_2 label;

    public u_2(CharSequence text, u_2.a_2 style) {
        super(style);
        h0.g_2.a_2 labelStyle = new h0.g_2.a_2();
        labelStyle.a = style.font;
        labelStyle.b = style.fontColor;
        label = new h0.g_2(text, labelStyle);
        label.K(1);
        W(label);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void m0(CharSequence text) {
        label.setText(text);
    }
}
