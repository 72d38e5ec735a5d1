/*
 * Touch listener for a high score screen button. Touch down reports the press and returns true so
 * this listener also gets the touch up. Touch up zeroes the screen's offset, reloads scores for
 * the current mode and reports the release.
 */
package app.game;

import app.scene.SceneEvent;
import app.scene.SceneInputListener;

public final class ResetTouchListener extends SceneInputListener {
    public final HighScoreScreen screen;

    public ResetTouchListener(final HighScoreScreen highScoreScreen) {
        super();

        screen = highScoreScreen;
    }

    @Override
    public final void touchUp(final SceneEvent event, final float x, final float y, final int pointer, final int button) {
        screen.offset = 0;

        screen.loadScores(screen.mode);
        HighScoreScreen.onButtonUp(screen);
    }

    @Override
    public final boolean touchDown(final SceneEvent event, final float x, final float y, final int pointer, final int button) {
        HighScoreScreen.onButtonDown(screen);
        return true;
    }
}
