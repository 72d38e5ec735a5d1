// Stand-in for the engine's input adapter (r.InputAdapter): an input processor whose every event is left unhandled unless overridden.
package r;

import app.framework.InputProcessor;

/**
 * This is an interface with default methods, while the engine's InputAdapter is a class, so a type
 * can use these defaults and still extend another class.
 */
public interface InputAdapter extends InputProcessor {
    @Override
    default boolean keyDown(int keycode) {
        return false;
    }

    @Override
    default boolean keyUp(int keycode) {
        return false;
    }

    @Override
    default boolean keyTyped(char character) {
        return false;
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
