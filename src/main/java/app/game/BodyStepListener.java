package app.game;

import com.badlogic.gdx.physics.box2d.Body;

import pinball.element.BumperElement;
import pinball.element.ChainElement;
import pinball.element.DropTargetGroupElement;
import pinball.element.GameElement;
import pinball.element.Rollover;
import pinball.element.SensorElement;
import pinball.element.WallElement;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Every callback is empty except onReset. onStop is final, and the others can be overridden.
 */
public class BodyStepListener implements TableController.TableDelegate {
    @Override
    public final void onStop() {}

    @Override
    public void onFlipperEvent(Rollover flipper) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onBallContact(SensorElement sensor, Body ball) {

    }

    @Override
    public void onEngaged(boolean active) {

    }

    @Override
    public void onTargetEvent(DropTargetGroupElement target) {

    }

    @Override
    public void onReset() {
        ArrayList<GameElement> shooter = TableController.currentTable.elements;
        // The size is read once, so the element list must not change while the loop runs.
        int shooterSize = shooter.size();
        int j = 0;
        while (j < shooterSize) {
            // Rollovers are deactivated. Walls and bumpers move kick into kickStrength and then
            // zero kick. Chains only zero kick.
            GameElement g = shooter.get(j++);
            if (g instanceof Rollover) {
                ((Rollover) g).active = false;
            } else if (g instanceof WallElement) {
                ((WallElement) g).kickStrength = ((WallElement) g).kick;
                ((WallElement) g).kick = 0.0F;
            } else if (g instanceof BumperElement) {
                ((BumperElement) g).kickStrength = ((BumperElement) g).kick;
                ((BumperElement) g).kick = 0.0F;
            } else if (g instanceof DropTargetGroupElement) {
                Objects.requireNonNull((DropTargetGroupElement) g);
            } else if (g instanceof ChainElement) {
                ((ChainElement) g).kick = 0.0F;
            }
        }
    }
}
