package app.game;

public final class ResetTouchListenerBack extends i0.ActionHandler {
    public final OptionsScreen owner;

    public ResetTouchListenerBack(OptionsScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(f0.Event event, float delta) {
        ScoreTracker state = TableController.gameState;
        // After a restart, go back to the options menu; otherwise go to the main menu.
        if (ScoreTracker.restarted) {
            owner.pinball.showScreen(owner.pinball.optionsScreen);
        } else {
            owner.pinball.showScreen(owner.pinball.mainMenu);
        }
    }
}
