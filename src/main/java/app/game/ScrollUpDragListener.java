package app.game;

import app.input.InputEvent;
import app.input.InputListener;

// Touch-down listener that steps the leaderboard page up, waiting for
// the touch to finish before reloading the score list.
public final class ScrollUpDragListener extends InputListener {
    public ScrollUpDragListener(HighScoreScreen screen) {
        this.screen = screen;
    }

    public final HighScoreScreen screen;

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        HighScoreScreen.onButtonDown(screen);
        int pageSize = screen.pageSize;
        // Clamped at 0, e.g. offset 10 with pageSize 25 becomes 0 instead of -15.
        screen.offset -= pageSize;
        if (screen.offset < 0) {
            screen.offset = 0;
        }
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The reload waits for release, then onButtonUp follows, pairing with onButtonDown on
        // press.
        screen.loadScores(screen.mode);
        HighScoreScreen.onButtonUp(screen);
    }
}
