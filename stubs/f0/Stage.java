// Stand-in for the engine's stage (f0.Stage): keeps the actors under a root group, runs their actions, draws them into its batch and hands each touch to the topmost visible touchable actor under it.
package f0;

import app.scene.SceneGroup;

import java.util.ArrayList;
import java.util.List;

public class Stage implements r.InputAdapter {
    // The viewport, the batch and the root group.
    public m0.Viewport viewport;
    public x.SpriteBatch batch;
    public final SceneGroup root = new SceneGroup();
    private final List<Focus> focuses = new ArrayList<>();

    private static final class Focus {
        final InputListener listener;
        final Actor listenerActor;
        final Actor target;
        final int pointer;
        final int button;

        Focus(InputListener listener, Actor listenerActor, Actor target, int pointer, int button) {
            this.listener = listener;
            this.listenerActor = listenerActor;
            this.target = target;
            this.pointer = pointer;
            this.button = button;
        }
    }

    public Stage() {
        t.AndroidGraphics graphics = h0.Gdx.graphics;
        viewport = new m0.Viewport(graphics.width, graphics.height);
        viewport.update(graphics.width, graphics.height, true);
        batch = new x.SpriteBatch();
        root.setSize(viewport.worldWidth, viewport.worldHeight);
    }

    // Actors.
    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    public boolean removeActor(Actor actor) {
        return root.removeActor(actor);
    }

    public void clear() {
        focuses.clear();
        root.clearChildren();
    }

    // A frame: act, then draw.
    public void act(float delta) {
        root.act(delta);
    }

    public void draw() {
        root.validate();
        if (!root.visible) return;
        batch.begin();
        root.draw(batch, 1f);
        batch.end();
    }

    public void dispose() {
        clear();
        batch.dispose();
    }

    // Touches arrive in screen pixels, y down; the viewport maps them to stage coordinates, y up.
    public boolean handleTouchDown(int screenX, int screenY, int pointer, int button) {
        // The stub offers touchDown only to the listeners of the hit actor and then of each parent
        // up to the root, with no capture phase and no check that the touch falls inside the
        // viewport; the engine's stage drops touches outside its viewport and first offers the
        // event to capture listeners from the root down.
        float stageX = viewport.toWorldX(screenX);
        float stageY = viewport.toWorldY(screenY);
        root.validate();
        Actor target = root.hit(stageX - root.x, stageY - root.y);
        if (target == null) return false;
        Event event = event(target, stageX, stageY, pointer, button);
        boolean handled = false;
        for (Actor actor = target; actor != null; actor = actor.parent) {
            for (InputListener listener : new ArrayList<>(actor.listeners)) {
                event.listenerActor = actor;
                if (listener.touchDown(event, stageX - actor.stageX(), stageY - actor.stageY(), pointer, button)) {
                    handled = true;
                    focuses.add(new Focus(listener, actor, target, pointer, button));
                }
            }
        }
        return handled;
    }

    public boolean handleTouchUp(int screenX, int screenY, int pointer, int button) {
        float stageX = viewport.toWorldX(screenX);
        float stageY = viewport.toWorldY(screenY);
        boolean handled = false;
        for (Focus focus : new ArrayList<>(focuses)) {
            if (focus.pointer != pointer || focus.button != button) continue;
            focuses.remove(focus);
            Event event = event(focus.target, stageX, stageY, pointer, button);
            event.listenerActor = focus.listenerActor;
            focus.listener.touchUp(event, stageX - focus.listenerActor.stageX(), stageY - focus.listenerActor.stageY(), pointer, button);
            handled = true;
        }
        return handled;
    }

    // Keys go to no actor here: no actor takes keyboard focus.
    public boolean handleKeyDown(int keycode) {
        // Every key is ignored in this stub, while the engine's stage sends keyDown to the actor
        // with keyboard focus, or to the root when no actor has it.
        return false;
    }

    private Event event(Actor target, float stageX, float stageY, int pointer, int button) {
        Event event = new Event();
        event.stage = this;
        event.target = target;
        event.stageX = stageX;
        event.stageY = stageY;
        event.pointer = pointer;
        event.button = button;
        return event;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return handleTouchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return handleTouchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        float stageX = viewport.toWorldX(screenX);
        float stageY = viewport.toWorldY(screenY);
        boolean handled = false;
        for (Focus focus : new ArrayList<>(focuses)) {
            if (focus.pointer != pointer) continue;
            Event event = event(focus.target, stageX, stageY, pointer, focus.button);
            event.listenerActor = focus.listenerActor;
            focus.listener.touchDragged(event, stageX - focus.listenerActor.stageX(), stageY - focus.listenerActor.stageY(), pointer);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean keyDown(int keycode) {
        return handleKeyDown(keycode);
    }
}
