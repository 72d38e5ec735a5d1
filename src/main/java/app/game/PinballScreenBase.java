package app.game;

import app.framework.Screen;
import fi.ralberel.zpinball.ZPinball;

// Base class that stores the game reference and no-ops pause/resume.
public abstract class PinballScreenBase implements Screen {
    /**
     * pause and resume are final no-ops, so subclasses cannot add their own handling.
     */
    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    public PinballScreenBase(ZPinball pinball) {
        this.pinball = pinball;
    }

    public ZPinball pinball;
}
