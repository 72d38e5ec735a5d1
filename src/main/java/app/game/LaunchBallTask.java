/*
 * Starts a ball launch with a zero vector, logging first in debug mode, then allows tilting again.
 */
package app.game;

import app.core.AppContext;
import app.math.Vector2;
import fi.ralberel.zpinball.ZPinball;

public final class LaunchBallTask implements Runnable {
    @Override
    public final void run() {
        if (ZPinball.debugEnabled)
            AppContext.logger.log("zpinball", "launchBall");
        TableController.startLaunch(new Vector2(0,0));
        TableController.tiltAllowed = true;
    }
}
