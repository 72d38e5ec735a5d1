// Stand-in for the engine's Android input (t.AndroidInput): holds the input processor set by setInputProcessor() and hands it the view's touches and the activity's keys; catchBackKey catches the back key.
package t;

import app.framework.InputProcessor;

public class AndroidInput {
    public InputProcessor processor;
    public boolean catchBackKey;
    public boolean keyboardVisible;

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    public void setOnscreenKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    public boolean isCatchBackKey() {
        return catchBackKey;
    }

    public boolean touchDown(int x, int y, int pointer) {
        return processor != null && processor.touchDown(x, y, pointer, 0);
    }

    public boolean touchUp(int x, int y, int pointer) {
        return processor != null && processor.touchUp(x, y, pointer, 0);
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return processor != null && processor.touchDragged(x, y, pointer);
    }

    public boolean keyDown(int keycode) {
        return processor != null && processor.keyDown(keycode);
    }

    public boolean keyUp(int keycode) {
        return processor != null && processor.keyUp(keycode);
    }

    public boolean keyTyped(char character) {
        return processor != null && processor.keyTyped(character);
    }
}
