// Stand-in for the engine's two-component vector under its readable name (app.math.Vector2).
package app.math;

public class Vector2 extends math.Vector2 {
    public Vector2() {
    }

    public Vector2(float x, float y) {
        super(x, y);
    }
}
