/*
 * Click listener that calls TableController.startDestroyTable() on each click. It holds no state.
 */
package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;

public final class ResetScoresButton extends ClickListener {
    @Override
    public final void onClick(InputEvent event, float x) {
        TableController.startDestroyTable();
    }
}
