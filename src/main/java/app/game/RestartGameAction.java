package app.game;

public final class RestartGameAction
extends i0.e_2 {
    public final GameMenu table;

    public RestartGameAction(GameMenu menu) {
        this.table = menu;
    }

    /**
     * Ignored until GameRenderer.ready is set.
     */
    @Override
    public final void l(f0.f event, float x) {
        GameMenu menu = this.table;
        if (!GameRenderer.ready) return;
        // While scores are frozen the current table is reloaded and the menu stays open; the game
        // is not ended.
        if (ScoreTracker.frozen) {
            TableController.showMessage("Preparing table", 1500L);
            TableController.changeTable(TableController.tableId, true);
            return;
        }
        menu.owner.logEvent("ButtonPress", "Restart");
        menu.hide();
        TableController.gameOver(true);
    }
}
