/*
 * Counts the bonus into the score in chunks. Each run moves one chunk from ScoreTracker.bonus to
 * the score through gameState.updateScore and shows the bonus with its multiplier. It then
 * schedules a fresh instance of itself after 200 until the bonus is used up.
 */
package app.game;

/**
 * Runnable for bonus countdown animation.
 */
public final class BonusCountdown implements Runnable {
    @Override
    public final void run() {
        // The chunk size comes from the bonus read at the start of this run, tested with strict
        // greater-than. So 12345 moves 10000, then 2345 moves 1000, and exactly 10000 moves 1000
        // at a time.
        TableController.shownBonus = ScoreTracker.bonus;

        if (TableController.shownBonus > 0) {
            TableController.showMessage("Bonus: " + (TableController.shownBonus) + " x " + (TableController.bonusMultiplier), 200);
        }
        if (TableController.shownBonus > 10000) {
            ScoreTracker.bonus = (ScoreTracker.bonus - 10000);
            TableController.gameState.updateScore(10000);
        } else if (TableController.shownBonus > 1000) {
            ScoreTracker.bonus = (ScoreTracker.bonus - 1000);

            TableController.gameState.updateScore(1000);
        } else if (TableController.shownBonus > 100) {
            ScoreTracker.bonus = (ScoreTracker.bonus - 100);
            TableController.gameState.updateScore(100);
        } else if (TableController.shownBonus > 10) {
            ScoreTracker.bonus = (ScoreTracker.bonus - 10);
            TableController.gameState.updateScore(10);
        } else if (ScoreTracker.bonus > 0) {
            ScoreTracker.bonus -= 1;
            TableController.gameState.updateScore(1);
        }
        // Once nothing is left, a longer message is shown and no instance is rescheduled. A bonus
        // that starts at 0 shows only this message.
        if (ScoreTracker.bonus > 0) {
            TableController.scheduleRealtime(200, new BonusCountdown());
            TableController.playSound(TableController.spinnerSound, TableController.soundVolume);
        } else {
            TableController.showMessage("Bonus: " + (TableController.shownBonus) + " x " + (TableController.bonusMultiplier), 300);
        }
    }
}
