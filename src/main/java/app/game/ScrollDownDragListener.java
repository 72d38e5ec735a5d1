package app.game;

import app.input.InputEvent;
import app.input.InputListener;
import fi.ralberel.zpinball.ZPinball;

// Touch-down listener that advances the leaderboard page, waiting
// for the touch to finish before reloading the score list.
public final class ScrollDownDragListener extends InputListener {
    public ScrollDownDragListener(HighScoreScreen screen) {
        this.screen = screen;
    }

    public final HighScoreScreen screen;

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        HighScoreScreen.retryGame(screen);
        // The offset grows by one page with no upper bound here. The list is reloaded only on
        // release, followed by continueGame.
        screen.offset += screen.pageSize;
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        x = ZPinball.uiScale;
        screen.loadScores(screen.mode);
        HighScoreScreen.continueGame(screen);
    }
}
