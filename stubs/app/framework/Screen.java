// Stand-in for the engine's screen interface (app.framework.Screen); every screen the game shows implements it.
package app.framework;

public interface Screen {
    default void show() {
        onShow();
    }

    default void onShow() {
    }

    void render(float delta);

    default void resize(int width, int height) {
    }

    default void pause() {
    }

    default void resume() {
    }

    default void hide() {
    }

    default void dispose() {
    }
}
