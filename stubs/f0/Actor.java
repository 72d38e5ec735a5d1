// Stand-in for the engine's scene actor (f0.Actor): bounds, colour, visibility, touchability, name, listeners, actions and layout hooks.
package f0;

import java.util.ArrayList;
import java.util.List;

public class Actor {
    public float x;
    public float y;
    public float width;
    public float height;
    public float scaleX = 1f;
    public float scaleY = 1f;
    // Alpha is color.a.
    public graphics.Color color = new graphics.Color(1f, 1f, 1f, 1f);
    public boolean visible = true;
    // Touchable: 1 takes touches, 2 takes none (neither does anything under it).
    public int touchable = 1;
    public String name;
    public app.scene.SceneGroup parent;
    public boolean fillParent;
    public final List<InputListener> listeners = new ArrayList<>();
    public final List<Action> actions = new ArrayList<>();
    private boolean needsLayout = true;

    // Listeners.
    public boolean addListener(InputListener listener) {
        if (listeners.contains(listener)) return false;
        listeners.add(listener);
        return true;
    }

    // Actions: each runs in act() until it reports it is done.
    public void addAction(Action action) {
        action.setActor(this);
        actions.add(action);
    }

    public void act(float delta) {
        for (Action action : new ArrayList<>(actions)) {
            if (action.step(delta)) {
                actions.remove(action);
                action.setActor(null);
            }
        }
    }

    // Bounds.
    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    // Align bits: 1 centre, 2 top, 4 bottom, 8 left, 16 right.
    public void setPosition(float x, float y, int align) {
        if ((align & 16) != 0) x -= width;
        else if ((align & 8) == 0) x -= width / 2;
        if ((align & 2) != 0) y -= height;
        else if ((align & 4) == 0) y -= height / 2;
        setPosition(x, y);
    }

    public void setWidth(float width) {
        if (this.width != width) invalidate();
        this.width = width;
    }

    public void sizeToWidth(float width) {
        setWidth(width);
    }

    public void setHeight(float height) {
        if (this.height != height) invalidate();
        this.height = height;
    }

    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    public void setBounds(float x, float y, float width, float height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public boolean remove() {
        return parent != null && parent.removeActor(this);
    }

    // Layout: a plain actor has nothing to lay out; widgets override these.
    public float getPrefWidth() {
        return 0f;
    }

    public float getPrefHeight() {
        return 0f;
    }

    public float getMinWidth() {
        return getPrefWidth();
    }

    public float getMinHeight() {
        return getPrefHeight();
    }

    public void layout() {
    }

    public void invalidate() {
        needsLayout = true;
    }

    public void invalidateHierarchy() {
        invalidate();
        if (parent != null) parent.invalidateHierarchy();
    }

    public void validate() {
        if (fillParent && parent != null) setSize(parent.width, parent.height);
        if (needsLayout) {
            needsLayout = false;
            layout();
        }
    }

    // Hit test in this actor's own coordinates.
    public Actor hit(float x, float y) {
        if (touchable != 1) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    public float stageX() {
        return parent == null ? x : x + parent.stageX();
    }

    public float stageY() {
        return parent == null ? y : y + parent.stageY();
    }

    // Drawing: nothing draws pixels; widgets with text draw it through their font.
    public void draw(render.Renderer batch, float parentAlpha) {
    }
}
