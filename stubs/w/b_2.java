// Stand-in for the engine's colour class (w.b_2): E (white), i(hex), e(r, g, b, a); w.Color adds the other named constants.
package w;

public class b_2 extends graphics.Color {
    public static final Color E = new Color(1f, 1f, 1f, 1f);

    public b_2() {
    }

    public b_2(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public b_2(graphics.Color other) {
        super(other);
    }

    /** Parses "rrggbb" or "rrggbbaa". */
    public static Color i(String hex) {
        return new Color(graphics.Color.valueOf(hex));
    }

    public static Color valueOf(String hex) {
        return i(hex);
    }

    /** Sets the components. */
    public b_2 e(float r, float g, float b, float a) {
        set(r, g, b, a);
        return this;
    }
}
