/*
 * Flips the global vibraOn flag, has the game apply its settings, then relabels the vibration
 * button.
 */
package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;
import fi.ralberel.zpinball.ZPinball;

// Toggles vibration via the options-screen vibration button.
public final class VibrationToggleButton extends ClickListener {
    public VibrationToggleButton(OptionsScreen screen) {
        this.screen = screen;
    }

    public final OptionsScreen screen;

    @Override
    public final void onClick(InputEvent event, float x) {
        ZPinball.vibraOn = !ZPinball.vibraOn;
        screen.pinball.applySettings();
        if (ZPinball.vibraOn) {
            screen.vibraButton.setText("Vibra On");
            // Runs only on the switch-on branch, after applySettings has seen vibraOn set to true.
            TableController.vibrate(25);
        } else {
            screen.vibraButton.setText("Vibra Off");
        }
    }
}
