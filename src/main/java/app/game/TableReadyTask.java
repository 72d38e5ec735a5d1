/*
 * Prepares a ready table when run. It shows "ready" for four seconds, releases the solenoids and
 * resets the flippers. While a bonus is active it calls dispatchBallEvent with each element's id
 * and 3. Finally it sets ScoreTracker.restarted.
 */
package app.game;

import fi.ralberel.zpinball.ZPinball;
import pinball.element.FlasherElement;

public final class TableReadyTask
implements Runnable {
    @Override
    public final void run() {
        TableController.showMessage("ready", 4000L);
        TableController.releaseSolenoids();
        TableController.resetFlippers();
        if (ScoreTracker.bonusActive) {
            int size = TableController.currentTable.elements.size();
            int index = 0;
            while (index < size) {
                FlasherElement element = (FlasherElement) TableController.currentTable.elements.get(index);
                TableController.dispatchBallEvent(element.id, 3);
                ++index;
            }
        }
        ScoreTracker.restarted = true;
        // The camera y position is restored only when lockCameraY is on.
        if (!ZPinball.lockCameraY) return;
        ZPinball.camera.position.y = ZPinball.cameraY;
    }
}
