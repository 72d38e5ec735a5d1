// Stand-in for the engine's screen base under scrambled names (r.f): b0 show, g render, l resize, h pause, k resume, z hide.
package r;

import app.framework.Screen;

public abstract class f implements Screen {
    public abstract void b0();

    public abstract void g(float delta);

    public abstract void l(int width, int height);

    public abstract void h();

    public abstract void k();

    public abstract void z();

    @Override
    public final void show() {
        b0();
    }

    @Override
    public final void render(float delta) {
        g(delta);
    }

    @Override
    public final void resize(int width, int height) {
        l(width, height);
    }

    @Override
    public final void pause() {
        h();
    }

    @Override
    public final void resume() {
        k();
    }

    @Override
    public final void hide() {
        z();
    }
}
