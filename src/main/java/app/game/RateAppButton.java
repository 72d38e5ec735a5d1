package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;
import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.android.AndroidLauncher;

// Sends message 2 to the launcher's handler and logs the rate button press.
public final class RateAppButton extends ClickListener {
    public RateAppButton(OptionsScreen screen) {
        this.screen = screen;
    }

    public final OptionsScreen screen;

    @Override
    public final void onClick(InputEvent event, float x) {
        AndroidLauncher launcher = ZPinball.launcher;
        // Posts message code 2 to the launcher's handler, then logs the press as a "rate" event.
        launcher.handler.sendEmptyMessage(2);
        launcher.logEvent("ButtonPress", "rate");
    }
}
