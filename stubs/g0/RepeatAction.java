// Stand-in for the engine's repeat action (g0.RepeatAction): runs action repeatCount times, or forever when repeatCount is -1.
package g0;

public class RepeatAction extends f0.Action {
    public int repeatCount;
    public f0.Action action;
    private int executed;

    @Override
    public boolean step(float delta) {
        if (action == null || !action.step(delta)) return false;
        executed++;
        if (repeatCount != -1 && executed >= repeatCount) return true;
        action.restart();
        return false;
    }

    @Override
    public void setActor(f0.Actor actor) {
        super.setActor(actor);
        if (action != null) action.setActor(actor);
    }

    @Override
    public void restart() {
        executed = 0;
        if (action != null) action.restart();
    }
}
