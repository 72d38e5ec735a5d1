/*
 * Adds sounds and a back-key action to input on the high-score screen, then hands every event to
 * f0.InputHandler as usual. A touch down plays the drop-target-up sound and a touch up plays the
 * drop-target-down sound, both at TableController.soundVolume.
 */
package app.game;

import android.view.KeyEvent;

public final class PinballInputAdapter extends f0.InputHandler {
    public final HighScoreScreen owner;

    public PinballInputAdapter(HighScoreScreen screen) {
        owner = screen;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        TableController.playSound(TableController.dropTargetUpSound, TableController.soundVolume);
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        TableController.playSound(TableController.dropTargetDownSound, TableController.soundVolume);
        return super.touchUp(x, y, pointer, button);
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        return super.touchDragged(x, y, pointer);
    }

    @Override
    public final boolean keyDown(int keycode) {
        // 4 is the back key
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // The key is still passed to the base handler after the interstitial is shown, so any
            // back handling there also runs.
            HighScoreScreen.showInterstitial(owner);
        }
		return super.keyDown(keycode);
    }
}
