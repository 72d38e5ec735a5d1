// Stand-in for the engine's three-component vector under its readable name (math.Vector3).
package math;

public class Vector3 extends a0.Vec3 {
    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }
}
