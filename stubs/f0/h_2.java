// Stand-in for the engine's stage (f0.h_2): keeps the actors under a root group, runs their actions, draws them into its batch and hands each touch to the topmost visible touchable actor under it.
package f0;

import app.scene.SceneGroup;

import java.util.ArrayList;
import java.util.List;

public class h_2 implements r.n_2 {
    // The viewport under both names (a and viewport), the batch (b) and the root group (d_3 and root).
    public m0.a_2 a;
    public m0.a_2 viewport;
    public x.g_2 b;
    public final SceneGroup d_3 = new SceneGroup();
    public final SceneGroup root = d_3;
    private final List<Focus> focuses = new ArrayList<>();

    private static final class Focus {
        final g_2 listener;
        final b_2 listenerActor;
        final b_2 target;
        final int pointer;
        final int button;

        Focus(g_2 listener, b_2 listenerActor, b_2 target, int pointer, int button) {
            this.listener = listener;
            this.listenerActor = listenerActor;
            this.target = target;
            this.pointer = pointer;
            this.button = button;
        }
    }

    public h_2() {
        t.k_2 graphics = h0.x_2.c_3;
        a = viewport = new m0.a_2(graphics.b_4, graphics.c_3);
        a.b(graphics.b_4, graphics.c_3, true);
        b = new x.g_2();
        root.setSize(a.b, a.c);
    }

    // Actors.
    public void addActor(b_2 actor) {
        root.addActor(actor);
    }

    public void B(b_2 actor) {
        addActor(actor);
    }

    public boolean removeActor(b_2 actor) {
        return root.removeActor(actor);
    }

    public void clear() {
        focuses.clear();
        root.clearChildren();
    }

    public void E() {
        clear();
    }

    // A frame: act, then draw.
    public void act(float delta) {
        root.act(delta);
    }

    public void A(float delta) {
        act(delta);
    }

    public void draw() {
        root.validate();
        if (!root.h) return;
        b.c();
        root.draw(b, 1f);
        b.l();
    }

    public void G() {
        draw();
    }

    public void dispose() {
        clear();
        b.a();
    }

    public void a() {
        dispose();
    }

    // Touches arrive in screen pixels, y down; the viewport maps them to stage coordinates, y up.
    public boolean c(int screenX, int screenY, int pointer, int button) {
        float stageX = a.toWorldX(screenX);
        float stageY = a.toWorldY(screenY);
        root.validate();
        b_2 target = root.hit(stageX - root.x, stageY - root.y);
        if (target == null) return false;
        Event event = event(target, stageX, stageY, pointer, button);
        boolean handled = false;
        for (b_2 actor = target; actor != null; actor = actor.parent) {
            for (g_2 listener : new ArrayList<>(actor.listeners)) {
                event.c = actor;
                if (listener.i(event, stageX - actor.stageX(), stageY - actor.stageY(), pointer, button)) {
                    handled = true;
                    focuses.add(new Focus(listener, actor, target, pointer, button));
                }
            }
        }
        return handled;
    }

    public boolean f(int screenX, int screenY, int pointer, int button) {
        float stageX = a.toWorldX(screenX);
        float stageY = a.toWorldY(screenY);
        boolean handled = false;
        for (Focus focus : new ArrayList<>(focuses)) {
            if (focus.pointer != pointer || focus.button != button) continue;
            focuses.remove(focus);
            Event event = event(focus.target, stageX, stageY, pointer, button);
            event.c = focus.listenerActor;
            focus.listener.k(event, stageX - focus.listenerActor.stageX(), stageY - focus.listenerActor.stageY(), pointer, button);
            handled = true;
        }
        return handled;
    }

    // Keys go to no actor here: no actor takes keyboard focus.
    public boolean u(int keycode) {
        return false;
    }

    private Event event(b_2 target, float stageX, float stageY, int pointer, int button) {
        Event event = new Event();
        event.stage = this;
        event.target = target;
        event.stageX = stageX;
        event.stageY = stageY;
        event.pointer = pointer;
        event.j = button;
        return event;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return c(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return f(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        float stageX = a.toWorldX(screenX);
        float stageY = a.toWorldY(screenY);
        boolean handled = false;
        for (Focus focus : new ArrayList<>(focuses)) {
            if (focus.pointer != pointer) continue;
            Event event = event(focus.target, stageX, stageY, pointer, focus.button);
            event.c = focus.listenerActor;
            focus.listener.drag(event, stageX - focus.listenerActor.stageX(), stageY - focus.listenerActor.stageY(), pointer);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean keyDown(int keycode) {
        return u(keycode);
    }
}
