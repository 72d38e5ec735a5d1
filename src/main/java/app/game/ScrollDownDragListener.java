package app.game;

import app.input.InputEvent;
import app.input.InputListener;

// Touch-down listener that advances the leaderboard page, waiting
// for the touch to finish before reloading the score list.
public final class ScrollDownDragListener extends InputListener {
    public ScrollDownDragListener(HighScoreScreen screen) {
        this.screen = screen;
    }

    public final HighScoreScreen screen;

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        HighScoreScreen.onButtonDown(screen);
        // The offset grows by one page with no upper bound here. The list is reloaded only on
        // release, followed by onButtonUp.
        screen.offset += screen.pageSize;
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        screen.loadScores(screen.mode);
        HighScoreScreen.onButtonUp(screen);
    }
}
