// Stand-in for the engine's repeat action (g0.e_2): runs action d e times, or forever when e is -1.
package g0;

public class e_2 extends f0.a_2 {
    public int e;
    public f0.a_2 d;
    private int executed;

    @Override
    public boolean b(float delta) {
        if (d == null || !d.b(delta)) return false;
        executed++;
        if (e != -1 && executed >= e) return true;
        d.restart();
        return false;
    }

    @Override
    public void setActor(f0.b_2 actor) {
        super.setActor(actor);
        if (d != null) d.setActor(actor);
    }

    @Override
    public void restart() {
        executed = 0;
        if (d != null) d.restart();
    }
}
