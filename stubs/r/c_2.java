// Stand-in for the engine's game base class (r.c_2): an application listener that hands frames to its current screen.
package r;

import app.core.AppContext;
import app.framework.ApplicationListener;
import app.framework.Screen;

public abstract class c_2 implements ApplicationListener {
    public Screen screen;

    public void d(Screen next) {
        if (screen != null) {
            screen.hide();
        }
        screen = next;
        if (screen != null) {
            screen.show();
            screen.resize(AppContext.graphics.b_4, AppContext.graphics.c_3);
        }
    }

    public void setScreen(Screen next) {
        d(next);
    }

    public void showScreen(Screen next) {
        d(next);
    }

    @Override
    public void render() {
        if (screen != null) {
            screen.render(AppContext.graphics.h);
        }
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null && screen != this) {
            screen.resize(width, height);
        }
    }

    @Override
    public void pause() {
        if (screen != null && screen != this) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        if (screen != null && screen != this) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        if (screen != null && screen != this) {
            screen.hide();
        }
    }
}
