/*
 * Scene action whose act returns true on every call, whatever the delta.
 */
package app.game;

import app.scene.SceneAction;

public final class TrueCondition extends SceneAction {
    @Override
    public final boolean act(final float delta) {
        return true;
    }
}
