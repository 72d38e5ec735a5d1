// Stand-in for the engine's two-component vector (a0.j_2): x is a, y is b_4.
package a0;

public class j_2 {
    public float a;
    public float b_4;

    public j_2() {
    }

    public j_2(float x, float y) {
        a = x;
        b_4 = y;
    }

    public j_2 set(float x, float y) {
        a = x;
        b_4 = y;
        return this;
    }

    /** Subtracts (x, y) from this vector. */
    public j_2 h(float x, float y) {
        a -= x;
        b_4 -= y;
        return this;
    }

    @Override
    public String toString() {
        return "(" + a + "," + b_4 + ")";
    }
}
