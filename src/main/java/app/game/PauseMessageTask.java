/*
 * Shows a message each time it runs while no balls are on the table, and reschedules itself with
 * the same delay as long as ScoreTracker.restarted holds.
 */
package app.game;

public final class PauseMessageTask
implements Runnable {
    public final int delay;
    public final String message;

    public PauseMessageTask(String message, int delay) {
        this.message = message;
        this.delay = delay;
    }

    @Override
    public final void run() {
        if (TableController.balls.size() == 0) {
            TableController.showMessage(this.message, 1500L);
            if (ScoreTracker.restarted) {
                TableController.scheduleTimed(this.delay, new PauseMessageTask(this.message, this.delay));
            }
        } else {
            // Once a ball exists, the pause text replaces the message and no new task is
            // scheduled, so the chain stops.
            TableController.showMessage("->PAUSE<-", 1500L);
        }
    }
}
