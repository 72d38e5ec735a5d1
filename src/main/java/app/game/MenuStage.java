/*
 * Stage for the main menu that reports every touch down and touch up to TableController before the
 * default handling. On the Android back key it clears tiltActive, switches its batch to the menu's
 * loading shader and posts an empty message to the launcher's handler.
 */
package app.game;

import android.view.KeyEvent;

import fi.ralberel.zpinball.ZPinball;

public final class MenuStage extends f0.Stage
{
    /**
     * Kept to reach the menu's loading shader when back is pressed.
     */
    public final MainMenuScreen owner;

    public MenuStage(MainMenuScreen menuScreen)
    {
        owner = menuScreen;
    }

    @Override
    public final boolean handleTouchDown(int x, int y, int pointer, int button)
    {
        // TableController is told about each touch before default handling runs.
        TableController.touchStarted();
        return super.handleTouchDown(x, y, pointer, button);
    }

    @Override
    public final boolean handleTouchUp(int x, int y, int pointer, int button)
    {
        TableController.touchEnded();
        return super.handleTouchUp(x, y, pointer, button);
    }

    @Override
    public final boolean handleKeyDown(final int keycode)
    {
        // key code 4 is the Android back key
        if (keycode == KeyEvent.KEYCODE_BACK)
        {
            ZPinball.tiltActive = false;
            batch.setShader(owner.loadingShader);
            ZPinball.launcher.handler.sendEmptyMessage(5);
        }

        return super.handleKeyDown(keycode);
    }
}
