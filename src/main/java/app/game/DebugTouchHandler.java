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
        a0.k_2 point = game.debugTouchPoint;
        point.a = screenX;
        point.b_4 = screenY;
        ZPinball.camera.b(point);
        AppContext.logger.j("ZPinball", "debug touch: " + point.a + ", " + point.b_4);
    }
}
