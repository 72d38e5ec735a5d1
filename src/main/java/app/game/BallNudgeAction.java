package app.game;

import com.badlogic.gdx.physics.box2d.Body;

public final class BallNudgeAction
extends i0.e_2 {
    public final GameMenu table;

    public BallNudgeAction(GameMenu menu) {
        this.table = menu;
    }

    /**
     * Hides the menu, then calls y(10, -1, 0) on every ball body; with no balls only the hide
     * happens.
     */
    @Override
    public final void l(f0.f event, float x) {
        this.table.hide();
        int size = TableController.balls.size();
        for (int index = 0; index < size; ++index) {
            ((Body) TableController.balls.get(index)).y(10.0f, -1.0f, 0.0f);
        }
    }
}
