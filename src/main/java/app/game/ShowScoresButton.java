/*
 * Click listener whose single action is calling TableController.startDarkMode() on every click. It
 * has no fields.
 */
package app.game;

import app.input.InputEvent;
import app.ui.ClickListener;

public final class ShowScoresButton extends ClickListener {
    @Override
    public final void onClick(InputEvent event, float x) {
        TableController.startDarkMode();
    }
}
