// Stand-in for the engine's input listener under a readable name (app.input.InputListener): touchDown/touchUp with an InputEvent.
package app.input;

public class InputListener extends f0.InputListener {
    @Override
    public boolean touchDown(f0.InputEvent event, float x, float y, int pointer, int button) {
        return touchDown((InputEvent) event, x, y, pointer, button);
    }

    @Override
    public void touchUp(f0.InputEvent event, float x, float y, int pointer, int button) {
        touchUp((InputEvent) event, x, y, pointer, button);
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return false;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
