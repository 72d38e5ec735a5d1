/*
 * On touch up, reloads scores for the current mode and clears the flag when a refresh is pending;
 * otherwise it shows an interstitial. Touch down reports the press and returns true to get the
 * touch up.
 */
package app.game;

import app.scene.SceneEvent;
import app.scene.SceneInputListener;

public final class ToggleTouchListener extends SceneInputListener {
    public final HighScoreScreen screen;

    public ToggleTouchListener(final HighScoreScreen highScoreScreen) {
        super();

        screen = highScoreScreen;
    }

    @Override
    public final void touchUp(final SceneEvent event, final float x, final float y, final int pointer, final int button) {
        // ScoreTouchListener sets this flag, so the first touch after the stats view brings back
        // the score list.
        if (screen.pendingRefresh) {
            screen.loadScores(screen.mode);
            screen.pendingRefresh = false;
        } else {
            HighScoreScreen.showInterstitial(screen);
        }

        HighScoreScreen.onButtonUp(screen);
    }

    @Override
    public final boolean touchDown(final SceneEvent event, final float x, final float y, final int pointer, final int button) {
        HighScoreScreen.onButtonDown(screen);
        return true;
    }
}
