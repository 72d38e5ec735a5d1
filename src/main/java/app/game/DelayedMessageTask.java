/*
 * Shows the message given at construction through TableController for 1500 ms when run.
 */
package app.game;

public final class DelayedMessageTask
implements Runnable {
    public final String message;

    public DelayedMessageTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        TableController.showMessage(this.message, 1500L);
    }
}
