// Stand-in for the engine's actor action under a readable name (app.scene.SceneAction): act(delta) returns true once done.
package app.scene;

public abstract class SceneAction extends f0.Action {
    @Override
    public boolean step(float delta) {
        return act(delta);
    }

    public abstract boolean act(float delta);
}
