// Stand-in for the engine's Android input (t.o_2): holds the input processor set by f()/setInputProcessor() and hands it the view's touches and the activity's keys; A/catchBackKey catch the back key.
package t;

import app.framework.InputProcessor;

public class o_2 {
    public InputProcessor processor;
    public boolean A;
    public boolean catchBackKey;
    public boolean keyboardVisible;

    public void f(InputProcessor p) {
        processor = p;
    }

    public void setInputProcessor(InputProcessor p) {
        processor = p;
    }

    public void setOnscreenKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    public boolean isCatchBackKey() {
        return A || catchBackKey;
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
