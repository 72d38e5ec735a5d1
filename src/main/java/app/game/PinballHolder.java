/*
 * Implements the game callback interface only by holding the game object passed in.
 */
package app.game;

import app.service.GameCallback;
import fi.ralberel.zpinball.ZPinball;

public final class PinballHolder implements GameCallback {
    public final ZPinball pinball;

    public PinballHolder(final ZPinball game) {
        pinball = game;
    }
}
