// Stand-in for the engine's layout value under a readable name (app.core.Spacing); Fixed is a fixed one.
package app.core;

public abstract class Spacing extends h0.Value {
    public static class Fixed extends Spacing {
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
