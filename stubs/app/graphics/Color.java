// Stand-in for the engine's colour under its readable name (app.graphics.Color).
package app.graphics;

public class Color extends w.Color {
    public static final Color PRIMARY = new Color(1f, 1f, 0f, 1f);
    public static final Color SECONDARY = new Color(1f, 1f, 1f, 1f);

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        super(r, g, b, a);
    }
}
