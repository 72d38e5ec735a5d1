// Stand-in for the engine's input listener under a readable name (app.scene.SceneInputListener): touchDown/touchUp with a SceneEvent.
package app.scene;

public class SceneInputListener extends f0.InputListener {
    @Override
    public boolean touchDown(f0.InputEvent event, float x, float y, int pointer, int button) {
        return touchDown((SceneEvent) event, x, y, pointer, button);
    }

    @Override
    public void touchUp(f0.InputEvent event, float x, float y, int pointer, int button) {
        touchUp((SceneEvent) event, x, y, pointer, button);
    }

    public boolean touchDown(SceneEvent event, float x, float y, int pointer, int button) {
        return false;
    }

    public void touchUp(SceneEvent event, float x, float y, int pointer, int button) {
    }
}
