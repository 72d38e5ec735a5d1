// Stand-in for the engine's layout value (h0.Value); Fixed is a fixed one.
package h0;

public abstract class Value {
    public abstract float get(f0.Actor context);

    public static class Fixed extends Value {
        public final float value;

        public Fixed(float value) {
            this.value = value;
        }

        @Override
        public float get(f0.Actor context) {
            return value;
        }
    }
}
