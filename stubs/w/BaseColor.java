// Stand-in for the engine's colour class (w.BaseColor): WHITE, valueOf(hex); w.Color adds the other named constants.
package w;

public class BaseColor extends graphics.Color {
    public static final Color WHITE = new Color(1f, 1f, 1f, 1f);

    public BaseColor() {
    }

    public BaseColor(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public BaseColor(graphics.Color other) {
        super(other);
    }

    /** Parses "rrggbb" or "rrggbbaa". */
    public static Color valueOf(String hex) {
        return new Color(graphics.Color.valueOf(hex));
    }
}
