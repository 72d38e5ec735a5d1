// Stand-in for the engine's alpha action (g0.AlphaAction): fades the actor's alpha to alpha over duration seconds, through interpolation when set.
package g0;

import java.util.function.DoubleUnaryOperator;

public class AlphaAction extends f0.Action {
    public float duration;
    public float alpha;
    public DoubleUnaryOperator interpolation;
    private float time;
    private float start;
    private boolean began;

    @Override
    public boolean step(float delta) {
        if (!began) {
            began = true;
            start = actor.color.a;
        }
        time += delta;
        float percent = duration <= 0 ? 1f : Math.min(1f, time / duration);
        if (interpolation != null) percent = (float) interpolation.applyAsDouble(percent);
        actor.color.a = start + (alpha - start) * percent;
        return time >= duration;
    }

    @Override
    public void restart() {
        time = 0;
        began = false;
    }
}
