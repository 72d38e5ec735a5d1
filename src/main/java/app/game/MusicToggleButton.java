/*
 * Flips the global musicEnabled flag, has the game apply its settings, then relabels the music
 * button. Only switching music on starts backgroundMusic playing.
 */
package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;
import fi.ralberel.zpinball.ZPinball;

// Toggles background music on or off via the options-screen music button.
public final class MusicToggleButton extends ClickListener {
    public MusicToggleButton(OptionsScreen screen) {
        this.screen = screen;
    }

    public final OptionsScreen screen;

    @Override
    public final void onClick(InputEvent event, float x) {
        // The flag is flipped first so that applySettings sees the new value.
        ZPinball.musicEnabled = !ZPinball.musicEnabled;
        screen.pinball.applySettings();
        if (ZPinball.musicEnabled) {
            TableController.playMusic(TableController.backgroundMusic);
            screen.musicButton.setText("Music On");
        } else {
            screen.musicButton.setText("Music Off");
        }
    }
}
