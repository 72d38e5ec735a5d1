// Stand-in for the engine's screen base under readable names (app.runtime.ScreenBase): showStage is show, onMouseMoved is resize, updateScreen is render.
package app.runtime;

import app.framework.Screen;

public abstract class ScreenBase implements Screen {
    public abstract void showStage();

    public abstract void onMouseMoved(int width, int height);

    public abstract void updateScreen(float delta);

    @Override
    public final void show() {
        showStage();
    }

    @Override
    public final void resize(int width, int height) {
        onMouseMoved(width, height);
    }

    @Override
    public final void render(float delta) {
        updateScreen(delta);
    }
}
