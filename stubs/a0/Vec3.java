// Stand-in for the engine's three-component vector (a0.Vec3).
package a0;

import java.io.Serializable;

public class Vec3 implements Serializable {
    public static final Vec3 shared = new Vec3();
    public float x;
    public float y;
    public float z;

    public Vec3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vec3 setFrom(Vec3 other) {
        return set(other.x, other.y, other.z);
    }

    public Vec3 normalize() {
        float length2 = x * x + y * y + z * z;
        if (length2 == 0f || length2 == 1f) return this;
        float scale = 1f / (float) Math.sqrt(length2);
        return set(x * scale, y * scale, z * scale);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vec3)) return false;
        Vec3 v = (Vec3) o;
        return Float.floatToIntBits(x) == Float.floatToIntBits(v.x)
                && Float.floatToIntBits(y) == Float.floatToIntBits(v.y)
                && Float.floatToIntBits(z) == Float.floatToIntBits(v.z);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
