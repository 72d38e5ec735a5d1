/*
 * On release, moves HighScoreScreen.mode from 0 to 1, 1 to 2, or any other value to 0. It resets
 * the page offset, then reloads the list, or fetches that score's position when scoreHash is set.
 * The label and the fetch filter differ in each branch. For example, going from 0 to 1 sets
 * "Alltime" but passes "weekly" to fetchPosition.
 */
package app.game;

import app.input.InputEvent;
import app.input.InputListener;

// Touch-up listener that cycles the leaderboard filter
// (weekly -> all time -> today -> weekly).
public final class ScoreFilterListener extends InputListener {
    public ScoreFilterListener(HighScoreScreen screen) {
        this.screen = screen;
    }

    public final HighScoreScreen screen;

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The back button, filter button and title are taken off the stage before the new data is
        // requested. This listener does not add them back.
        screen.stage.removeActor(screen.backButton);
        screen.stage.removeActor(screen.filterButton);
        screen.stage.removeActor(screen.titleLabel);
        // Offset goes back to 0 so the new filter starts on its first page.
        screen.offset = 0;
        if (screen.mode == 0) {
            screen.mode = 1;
            screen.filterButton.setText("Alltime");
            if (screen.scoreHash != null) {
                screen.fetchPosition(screen.scoreHash, false, "weekly");
            } else {
                screen.loadScores(screen.mode);
            }
        } else if (screen.mode == 1) {
            screen.mode = 2;
            screen.filterButton.setText("Today");
            if (screen.scoreHash != null) {
                screen.fetchPosition(screen.scoreHash, false, "all");
            } else {
                screen.loadScores(screen.mode);
            }
        } else {
            screen.filterButton.setText("Weekly");
            screen.mode = 0;
            if (screen.scoreHash == null) {
                screen.loadScores(screen.mode);
            } else {
                screen.fetchPosition(screen.scoreHash, false, "today");
            }
        }
        HighScoreScreen.onButtonUp(screen);
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // onButtonDown on press pairs with onButtonUp at the end of touchUp.
        HighScoreScreen.onButtonDown(screen);
        return true;
    }
}
