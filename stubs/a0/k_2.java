// Stand-in for the engine's three-component vector (a0.k_2): x is a, y is b_4, z is c.
package a0;

public class k_2 {
    public float a;
    public float b_4;
    public float c;

    public k_2() {
    }

    public k_2(float x, float y, float z) {
        g(x, y, z);
    }

    /** Sets all three components. */
    public k_2 g(float x, float y, float z) {
        a = x;
        b_4 = y;
        c = z;
        return this;
    }

    public k_2 set(float x, float y, float z) {
        return g(x, y, z);
    }

    @Override
    public String toString() {
        return "(" + a + "," + b_4 + "," + c + ")";
    }
}
