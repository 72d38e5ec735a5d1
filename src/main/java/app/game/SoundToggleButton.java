/*
 * Flips the global soundEnabled flag, has the game apply its settings, then relabels the sound
 * button. Only when switching on does it play the wall sound at soundVolume.
 */
package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;
import fi.ralberel.zpinball.ZPinball;

// Toggles sound effects on/off via the options-screen sound button.
public final class SoundToggleButton extends ClickListener {
    @Override
    public final void onClick(InputEvent event, float x) {
        // The flag is flipped before applySettings so that call sees the new value.
        ZPinball.soundEnabled = !ZPinball.soundEnabled;
        screen.pinball.applySettings();
        if (ZPinball.soundEnabled) {
            TableController.playSound(TableController.wallSound, TableController.soundVolume);
            screen.soundButton.setText("SoundFX On");
        } else {
            screen.soundButton.setText("SoundFX Off");
        }
    }

    public SoundToggleButton(OptionsScreen screen) {
        this.screen = screen;
    }

    public final OptionsScreen screen;
}
