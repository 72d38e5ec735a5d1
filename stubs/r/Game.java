// Stand-in for the engine's game base class (r.Game): an application listener that hands frames to its current screen.
package r;

import app.core.AppContext;
import app.framework.ApplicationListener;
import app.framework.Screen;

public abstract class Game implements ApplicationListener {
    public Screen screen;

    public void setScreen(Screen next) {
        if (screen != null) {
            screen.hide();
        }
        screen = next;
        if (screen != null) {
            screen.show();
            screen.resize(AppContext.graphics.width, AppContext.graphics.height);
        }
    }

    @Override
    public void render() {
        if (screen != null) {
            screen.render(AppContext.graphics.deltaTime);
        }
    }

    @Override
    public void resize(int width, int height) {
        // The engine's Game forwards to any non-null screen; here and in pause, resume and
        // dispose, a screen that is this game is skipped.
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
