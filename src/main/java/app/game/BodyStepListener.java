/*
 * Supplies a table delegate whose callbacks do nothing except onTilt, which deactivates rollovers
 * and zeroes the kick of walls, bumpers and chains on the current table. onTilt reads the shared
 * TableController.currentTable element list, so a table must be loaded when a tilt is reported.
 */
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
 * Every callback is empty except onTilt. onStop is final, and the others can be overridden.
 */
public class BodyStepListener implements TableController.TableDelegate {
    @Override
    public final void onStop() {}

    @Override
    public void onRolloverGroupComplete(Rollover flipper) {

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
    public void onMultiball(boolean active) {

    }

    @Override
    public void onDropTargetsDown(DropTargetGroupElement target) {

    }

    @Override
    public void onTilt() {
        ArrayList<GameElement> elements = TableController.currentTable.elements;
        // The size is read once before the loop, so the element list must not grow or shrink while
        // the tilt is applied.
        int size = elements.size();
        int index = 0;
        while (index < size) {
            GameElement element = elements.get(index++);
            // Walls and bumpers copy their kick into kickStrength before zeroing it, so the
            // previous kick value stays on the element; chains only lose their kick.
            if (element instanceof Rollover) {
                ((Rollover) element).active = false;
            } else if (element instanceof WallElement) {
                ((WallElement) element).kickStrength = ((WallElement) element).kick;
                ((WallElement) element).kick = 0.0F;
            } else if (element instanceof BumperElement) {
                ((BumperElement) element).kickStrength = ((BumperElement) element).kick;
                ((BumperElement) element).kick = 0.0F;
            } else if (element instanceof DropTargetGroupElement) {
                Objects.requireNonNull((DropTargetGroupElement) element);
            } else if (element instanceof ChainElement) {
                ((ChainElement) element).kick = 0.0F;
            }
        }
    }
}
