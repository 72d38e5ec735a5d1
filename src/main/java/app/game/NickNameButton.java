package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;

/**
 * Click handler that begins nick entry with false rather than switching screens.
 */
public final class NickNameButton extends ClickListener {
    public NickNameButton(OptionsScreen screen) {
        this.screen = screen;
    }

    public final OptionsScreen screen;

    @Override
    public final void onClick(InputEvent event, float x) {
        screen.beginNickEntry(false);
    }
}
