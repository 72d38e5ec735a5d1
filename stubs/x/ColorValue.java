// Stand-in for the engine's colour value held by button styles (x.ColorValue).
package x;

public class ColorValue extends w.Color {
    public ColorValue() {
    }

    public ColorValue(float r, float g, float b, float a) {
        super(r, g, b, a);
    }
}
