// Stand-in for the engine's delay action (g0.b_2): done after e seconds.
package g0;

public class b_2 extends f0.a_2 {
    public float e;
    private float time;

    @Override
    public boolean b(float delta) {
        time += delta;
        return time >= e;
    }

    @Override
    public void restart() {
        time = 0;
    }
}
