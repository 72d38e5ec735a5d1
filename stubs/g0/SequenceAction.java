// Stand-in for the engine's sequence action (g0.SequenceAction): runs its actions one after another.
package g0;

import java.util.ArrayList;
import java.util.List;

public class SequenceAction extends f0.Action {
    public final List<f0.Action> actions = new ArrayList<>();
    private int index;

    @Override
    public boolean step(float delta) {
        if (index >= actions.size()) return true;
        if (actions.get(index).step(delta)) index++;
        return index >= actions.size();
    }

    @Override
    public void setActor(f0.Actor actor) {
        super.setActor(actor);
        for (f0.Action action : actions) action.setActor(actor);
    }

    @Override
    public void restart() {
        index = 0;
        for (f0.Action action : actions) action.restart();
    }
}
