// Stand-in for the engine's input listener (f0.InputListener): touchDown() (true keeps the touch), touchUp(), touchDragged().
package f0;

public class InputListener {
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return false;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }

    public void touchDragged(InputEvent event, float x, float y, int pointer) {
    }
}
