// Stand-in for the engine's screen base (r.AbstractScreen): each Screen call goes to its hook, doShow, doRender, doResize, doPause, doResume and doHide.
package r;

import app.framework.Screen;

public abstract class AbstractScreen implements Screen {
    public abstract void doShow();

    public abstract void doRender(float delta);

    public abstract void doResize(int width, int height);

    public abstract void doPause();

    public abstract void doResume();

    public abstract void doHide();

    @Override
    public final void show() {
        doShow();
    }

    @Override
    public final void render(float delta) {
        doRender(delta);
    }

    @Override
    public final void resize(int width, int height) {
        doResize(width, height);
    }

    @Override
    public final void pause() {
        doPause();
    }

    @Override
    public final void resume() {
        doResume();
    }

    @Override
    public final void hide() {
        doHide();
    }
}
