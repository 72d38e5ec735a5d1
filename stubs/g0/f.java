// Stand-in for the engine's sequence action (g0.f): runs its actions one after another.
package g0;

import java.util.ArrayList;
import java.util.List;

public class f extends f0.a_2 {
    public final List<f0.a_2> actions = new ArrayList<>();
    private int index;

    @Override
    public boolean b(float delta) {
        if (index >= actions.size()) return true;
        if (actions.get(index).b(delta)) index++;
        return index >= actions.size();
    }

    @Override
    public void setActor(f0.b_2 actor) {
        super.setActor(actor);
        for (f0.a_2 action : actions) action.setActor(actor);
    }

    @Override
    public void restart() {
        index = 0;
        for (f0.a_2 action : actions) action.restart();
    }
}
