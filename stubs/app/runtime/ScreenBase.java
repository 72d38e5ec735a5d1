// Stand-in for the engine's screen base under readable names (app.runtime.ScreenBase): showStage is show, resizeScreen is resize, updateScreen is render.
package app.runtime;

import app.framework.Screen;

public abstract class ScreenBase implements Screen {
    public abstract void showStage();

    public abstract void resizeScreen(int width, int height);

    public abstract void updateScreen(float delta);

    @Override
    public final void show() {
        showStage();
    }

    @Override
    public final void resize(int width, int height) {
        resizeScreen(width, height);
    }

    @Override
    public final void render(float delta) {
        updateScreen(delta);
    }
}
