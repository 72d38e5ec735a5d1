/*
 * Hides the menu on click and then calls setTransform(10, -1, 0) on every ball in
 * TableController.balls, in list order.
 */
package app.game;

public final class BallNudgeAction
extends i0.ClickListener {
    public final GameMenu menu;

    public BallNudgeAction(GameMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void clicked(f0.InputEvent event, float x) {
        this.menu.hide();
        int size = TableController.balls.size();
        for (int index = 0; index < size; ++index) {
            TableController.balls.get(index).setTransform(10.0f, -1.0f, 0.0f);
        }
    }
}
