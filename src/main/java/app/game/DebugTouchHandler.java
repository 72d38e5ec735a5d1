package app.game;

import app.core.AppContext;
import fi.ralberel.zpinball.ZPinball;

/**
 * Physics debugging only: turns a touch into table units in the game's debugTouchPoint and logs
 * it.
 */
public final class DebugTouchHandler {
    public final ZPinball game;

    public DebugTouchHandler(ZPinball game) {
        this.game = game;
    }

    public final void touch(int screenX, int screenY) {
        a0.Vector3 point = game.debugTouchPoint;
        point.x = screenX;
        point.y = screenY;
        ZPinball.camera.unproject(point);
        AppContext.logger.log("ZPinball", "debug touch: " + point.x + ", " + point.y);
    }
}
