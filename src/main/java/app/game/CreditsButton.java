package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;

// Opens the credits screen when the credits button is tapped.
public final class CreditsButton extends ClickListener {
    public CreditsButton(OptionsScreen screen) {
        this.screen = screen;
    }

    public final OptionsScreen screen;

    @Override
    public final void onClick(InputEvent event, float x) {
        // Also kept in the static OptionsScreen.creditsScreen field. A new CreditsScreen is built on
        // every click.
        OptionsScreen.creditsScreen = new CreditsScreen(screen.pinball);
        screen.pinball.setScreen(OptionsScreen.creditsScreen);
    }
}
