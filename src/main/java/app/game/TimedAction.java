package app.game;

import fi.ralberel.zpinball.ZPinball;

/**
 * Ends the best-score show that ScoreTracker.updateScore starts: the random lights stop and the
 * light goes back to the menu's normal dimness.
 */
public final class TimedAction implements Runnable {
    @Override
    public final void run() {
        TableController.randomLightsActive = false;
        ZPinball.clearColor.set(0.0f, 0.0f, 0.0f, 0.3f);
    }
}
