// Stand-in for the engine's stack (h0.r_2): every child takes the stack's whole area.
package h0;

public class r_2 extends app.scene.SceneGroup {
    @Override
    public float getPrefWidth() {
        float width = 0f;
        for (f0.b_2 child : children) width = Math.max(width, child.getPrefWidth());
        return width;
    }

    @Override
    public float getPrefHeight() {
        float height = 0f;
        for (f0.b_2 child : children) height = Math.max(height, child.getPrefHeight());
        return height;
    }

    @Override
    public void layout() {
        for (f0.b_2 child : children) child.setBounds(0f, 0f, width, height);
    }
}
