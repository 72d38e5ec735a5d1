package app.game;

/**
 * Only hides the menu; the event and x are ignored.
 */
public final class TableResetAction
extends i0.e_2 {
    public final GameMenu table;

    public TableResetAction(GameMenu menu) {
        this.table = menu;
    }

    @Override
    public final void l(f0.f event, float x) {
        this.table.hide();
    }
}
