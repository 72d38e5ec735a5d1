// Stand-in for the engine's delay action (g0.DelayAction): done after duration seconds.
package g0;

public class DelayAction extends f0.Action {
    public float duration;
    private float time;

    @Override
    public boolean step(float delta) {
        time += delta;
        return time >= duration;
    }

    @Override
    public void restart() {
        time = 0;
    }
}
