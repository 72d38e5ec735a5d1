// Stand-in for the engine's input processor seen by its key methods (app.runtime.KeyInputHandler); touches are left unhandled.
package app.runtime;

public interface KeyInputHandler extends r.InputAdapter {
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
}
