// Stand-in for the engine's input processor seen by its key methods (app.runtime.KeyInputHandler); touches are left unhandled.
package app.runtime;

import app.framework.InputProcessor;

public interface KeyInputHandler extends InputProcessor {
    boolean onKeyDown(int keycode);

    boolean onKeyUp(int keycode);

    boolean onKeyTyped(char character);

    @Override
    default boolean keyDown(int keycode) {
        return onKeyDown(keycode);
    }

    @Override
    default boolean keyUp(int keycode) {
        return onKeyUp(keycode);
    }

    @Override
    default boolean keyTyped(char character) {
        return onKeyTyped(character);
    }

    @Override
    default boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    default boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    default boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    default boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    default boolean scrolled(int amount) {
        return false;
    }
}
