/*
 * Input adapter tied to an OptionsScreen. A touch press raises the table's drop targets and a
 * release resets them, and the back key switches the game to the main menu.
 */
package app.game;

import android.view.KeyEvent;

import app.core.AppContext;
import app.input.InputAdapter;
import fi.ralberel.zpinball.ZPinball;

/**
 * Options-screen touch and key handling; every handler still passes the event on to the base adapter.
 */
public final class PinballInputListener extends InputAdapter {
    public PinballInputListener(OptionsScreen screen) {
        this.owner = screen;
    }

    public final OptionsScreen owner;

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches in the top band re-enable the input multiplexer, but only while tiltEnabled is
        // set. For example, with scaleY 2 the band is screenY < 220.
        if (screenY < ZPinball.scaleY * 110.0F && ScoreTracker.tiltEnabled) {
            AppContext.inputMux.setEnabled(true);
        }
        TableController.raiseDropTargets();
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        TableController.resetDropTargets();
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean keyDown(int keycode) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (ZPinball.debugEnabled) {
                AppContext.logger.log("zpinball", "keyback");
            }
            // The screen switch comes before super.keyDown, so the base adapter still receives the
            // back key.
            owner.pinball.setScreen(owner.pinball.mainMenu);
        }
        return super.keyDown(keycode);
    }
}
