/*
 * Click listener for the options screen; each click calls beginNickEntry(false) on the screen
 * passed to the constructor.
 */
package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;

public final class BackToMenuButton extends ClickListener {
    public BackToMenuButton(OptionsScreen screen) {
        this.screen = screen;
    }

    public final OptionsScreen screen;

    @Override
    public final void onClick(InputEvent event, float x) {
        screen.beginNickEntry(false);
    }
}
