// Stand-in for the engine's alpha action (g0.a_2): fades the actor's alpha to j over d seconds, through interpolation f when set.
package g0;

import java.util.function.DoubleUnaryOperator;

public class a_2 extends f0.a_2 {
    public float d;
    public float j;
    public DoubleUnaryOperator f;
    private float time;
    private float start;
    private boolean began;

    @Override
    public boolean b(float delta) {
        if (!began) {
            began = true;
            start = actor.color.a;
        }
        time += delta;
        float percent = d <= 0 ? 1f : Math.min(1f, time / d);
        if (f != null) percent = (float) f.applyAsDouble(percent);
        actor.color.a = start + (j - start) * percent;
        return time >= d;
    }

    @Override
    public void restart() {
        time = 0;
        began = false;
    }
}
