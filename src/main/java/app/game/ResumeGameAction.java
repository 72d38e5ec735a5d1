package app.game;

/**
 * Only hides the menu; the event and x are ignored.
 */
public final class ResumeGameAction
extends i0.ClickListener {
    public final GameMenu menu;

    public ResumeGameAction(GameMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void clicked(f0.InputEvent event, float x) {
        this.menu.hide();
    }
}
