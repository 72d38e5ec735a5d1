// Stand-in for the engine's colour under the name w.Color, with its named constants.
package w;

public class Color extends BaseColor {
    public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1f);
    public static final Color CYAN = new Color(0f, 1f, 1f, 1f);
    public static final Color GREEN = new Color(0f, 1f, 0f, 1f);
    public static final Color GOLD = new Color(1f, 0.84f, 0f, 1f);
    public static final Color YELLOW = new Color(1f, 1f, 0f, 1f);
    public static final Color SKY = new Color(0.53f, 0.81f, 0.92f, 1f);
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
