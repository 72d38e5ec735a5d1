/*
 * Restarts play on click. Nothing happens until the renderer is ready. While scores are frozen it
 * reloads the current table instead. Otherwise it logs the press, hides the menu and ends the
 * game.
 */
package app.game;

public final class RestartGameAction
extends i0.ClickListener {
    public final GameMenu menu;

    public RestartGameAction(GameMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void clicked(f0.InputEvent event, float x) {
        if (!GameRenderer.ready) return;
        if (ScoreTracker.frozen) {
            TableController.showMessage("Preparing table", 1500L);
            TableController.changeTable(TableController.tableId, true);
            return;
        }
        menu.launcher.logEvent("ButtonPress", "Restart");
        menu.hide();
        TableController.gameOver(true);
    }
}
