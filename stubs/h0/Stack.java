// Stand-in for the engine's stack (h0.Stack): every child takes the stack's whole area.
package h0;

public class Stack extends app.scene.SceneGroup {
    @Override
    public float getPrefWidth() {
        float width = 0f;
        for (f0.Actor child : children) width = Math.max(width, child.getPrefWidth());
        return width;
    }

    @Override
    public float getPrefHeight() {
        float height = 0f;
        for (f0.Actor child : children) height = Math.max(height, child.getPrefHeight());
        return height;
    }

    @Override
    public void layout() {
        for (f0.Actor child : children) child.setBounds(0f, 0f, width, height);
    }
}
