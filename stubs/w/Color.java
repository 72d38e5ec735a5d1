// Stand-in for the engine's colour under the name w.Color, with its named constants. Read components through
// graphics.Color: the constant g hides the green field on w.Color-typed references.
package w;

public class Color extends b_2 {
    public static final Color g = new Color(0.5f, 0.5f, 0.5f, 1f);
    public static final Color h = new Color(0f, 1f, 1f, 1f);
    public static final Color q = new Color(0f, 1f, 0f, 1f);
    public static final Color s = new Color(1f, 0.84f, 0f, 1f);
    public static final Color x = new Color(1f, 1f, 0f, 1f);
    public static final Color M = new Color(0.53f, 0.81f, 0.92f, 1f);
    public static final Color STANDARD = new Color(1f, 1f, 1f, 1f);

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public Color(graphics.Color other) {
        super(other);
    }
}
