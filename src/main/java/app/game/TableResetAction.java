/*
 * Hides the menu it was built with when clicked, and does nothing else.
 */
package app.game;

public final class TableResetAction
extends i0.ClickListener {
    public final GameMenu menu;

    public TableResetAction(GameMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void clicked(f0.InputEvent event, float x) {
        this.menu.hide();
    }
}
