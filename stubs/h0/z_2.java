// Stand-in for the engine's layout value (h0.z_2); g_2 is a fixed one.
package h0;

public abstract class z_2 {
    public abstract float get(f0.b_2 context);

    public static class g_2 extends z_2 {
        public final float value;

        public g_2(float value) {
            this.value = value;
        }

        @Override
        public float get(f0.b_2 context) {
            return value;
        }
    }
}
