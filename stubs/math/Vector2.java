// Stand-in for the engine's two-component vector under its readable name (math.Vector2).
package math;

public class Vector2 extends a0.Vector2 {
    public Vector2() {
    }

    public Vector2(float x, float y) {
        super(x, y);
    }
}
