// Stand-in for the engine's label under another scrambled name (h0.v_2); e_2 is its style.
package h0;

public class v_2 extends g_2 {
    public static class e_2 extends g_2.a_2 {
    }

    public v_2(CharSequence text, g_2.a_2 style) {
        super(text, style);
    }
}
