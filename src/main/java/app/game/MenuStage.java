package app.game;

import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.android.AndroidLauncher;

public final class MenuStage extends f0.h_2
{
    public final MainMenuScreen owner;

    public MenuStage(MainMenuScreen menuScreen)
    {
        owner = menuScreen;
    }

    @Override
    public final boolean c(int x, int y, int pointer, int button)
    {
        // TableController is told about each touch before default handling runs.
        TableController.touchStarted();
        return super.c(x, y, pointer, button);
    }

    @Override
    public final boolean f(int x, int y, int pointer, int button)
    {
        TableController.touchEnded();
        return super.f(x, y, pointer, button);
    }

    @Override
    public final boolean u(final int i)
    {
        // key code 4 is the Android back key
        if (i == 4)
        {
            // The back key also sets loadingShader and posts message 5, and is then still passed
            // on to the default handling.
            ZPinball.tiltActive = false;
            ((x.g_2) b).z(owner.loadingShader);
            ((AndroidLauncher) ZPinball.launcher).handler.sendEmptyMessage(5);
        }

        return super.u(i);
    }
}
