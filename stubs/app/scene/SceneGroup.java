// Stand-in for the engine's actor group: children drawn, acted and hit in order (the stage root, tables, stacks, scroll panes).
package app.scene;

import app.util.FixtureList;

public class SceneGroup extends app.core.Actor {
    public final FixtureList<f0.Actor> children = new FixtureList<>();

    public void addActor(f0.Actor actor) {
        if (actor.parent != null) actor.parent.removeActor(actor);
        children.add(actor);
        actor.parent = this;
        invalidateHierarchy();
    }

    public boolean removeActor(f0.Actor actor) {
        if (!children.removeValue(actor)) return false;
        actor.parent = null;
        invalidateHierarchy();
        return true;
    }

    public void clearChildren() {
        for (f0.Actor child : children) child.parent = null;
        children.clear();
        invalidateHierarchy();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (Object child : children.items.clone()) {
            if (child != null) ((f0.Actor) child).act(delta);
        }
    }

    @Override
    public void validate() {
        super.validate();
        for (f0.Actor child : children) child.validate();
    }

    // The topmost visible child under the point, else this group if it takes touches.
    @Override
    public f0.Actor hit(float x, float y) {
        if (touchable != 1) return null;
        for (int i = children.size - 1; i >= 0; i--) {
            f0.Actor child = children.get(i);
            if (!child.visible) continue;
            // Only the child's offset is subtracted here, unlike the engine's group, which also
            // undoes the child's rotation and scale, so a rotated or scaled child is hit-tested as
            // if it were neither.
            f0.Actor hit = child.hit(x - child.x, y - child.y);
            if (hit != null) return hit;
        }
        return super.hit(x, y);
    }

    @Override
    public void draw(render.Renderer batch, float parentAlpha) {
        drawChildren(batch, parentAlpha * color.a);
    }

    public void drawChildren(render.Renderer batch, float alpha) {
        for (Object child : children.items.clone()) {
            if (child != null && ((f0.Actor) child).visible) ((f0.Actor) child).draw(batch, alpha);
        }
    }
}
