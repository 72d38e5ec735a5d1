// Stand-in for the engine's label under a third scrambled name (h0.t_2): d() its preferred width (c0(), the text's width, unless overridden), a0(text).
package h0;

public class t_2 extends v_2 {
    public t_2(CharSequence text, v_2.e_2 style) {
        super(text, style);
    }

    @Override
    public float getPrefWidth() {
        return d();
    }

    public float d() {
        return c0();
    }

    public float c0() {
        return super.getPrefWidth();
    }

    public void a0(CharSequence text) {
        setText(text);
    }
}
