/*
 * Navigates back from the options screen: to the options screen itself when ScoreTracker.restarted
 * is set, otherwise to the main menu.
 */
package app.game;

public final class ResetTouchListenerBack extends i0.ActionHandler {
    public final OptionsScreen owner;

    public ResetTouchListenerBack(OptionsScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(f0.Event event, float delta) {
        if (ScoreTracker.restarted) {
            owner.pinball.setScreen(owner.pinball.optionsScreen);
        } else {
            owner.pinball.setScreen(owner.pinball.mainMenu);
        }
    }
}
