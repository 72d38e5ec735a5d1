/*
 * Applies one table's rules by reacting to game loop callbacks: completed rollover groups, downed
 * drop target groups, sensor contacts, start, pause and multiball changes. Scoring callbacks run a
 * shared reward path and then branch on the element id. Several branches step one of three
 * progress rollovers through the activate methods. Their final step starts dark mode, table
 * destruction or a multiball. The Top drop group releases seven demolition balls once per game,
 * guarded by the static demolitionStarted flag that onStart clears.
 */
package fi.ralberel.zpinball.fields;

import app.core.AppContext;

import app.game.BodyStepListener;
import app.game.ListState;
import app.game.ScoreTracker;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;

import physics.BodyTransform;

import fi.ralberel.zpinball.ZPinball;

import pinball.element.DropTargetGroupElement;
import pinball.element.GameElement;
import pinball.element.Rollover;
import pinball.element.SensorElement;
import pinball.element.WallElement;

import java.util.ArrayList;

public class Field5Delegate extends BodyStepListener {

    /**
     * Static, so every instance shares it and it survives between games until onStart clears it.
     * While it is true, a repeated Top drop completion skips the release.
     */
    public static boolean demolitionStarted = false;
    /**
     * Written into each released demolition ball's transform angle.
     */
    public float demolitionAngle = 1f;

    @Override
    public final void onStart() {
        setLaunchBarrierEnabled(false);
        // Clearing the guard lets the Top drop group release the demolition balls again in a new
        // game.
        demolitionStarted = false;
    }

    @Override
    public final void onMultiball(boolean engaged) {
        // The findElement results are used without a null check, so both hidden elements must
        // exist on this table.
        TableController.findElement("hiddenFE1").setEnabled(engaged);
        TableController.findElement("hiddenFE2").setEnabled(engaged);
    }

    @Override
    public final void onPause() {
        setLaunchBarrierEnabled(false);
    }

    @Override
    public final void onRolloverGroupComplete(Rollover rollover) {
        // Every completed group first gets a shared reward: bump sound, 1200 bonus, the group
        // marked complete, one multiplier step and a speed increase. An id not listed below gets
        // only this.
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allRolloversInGroupActivated: elementid:" + rollover.id);
        TableController.bumpSound.play(TableController.soundVolume);
        TableController.addBonus(1200);
        rollover.complete();
        TableController.gameState.increaseMultiplier();
        TableController.increaseSpeed();
        if ("ExtraBallRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ExtraBallRollovers activated");
            TableController.showMessage("Extra Ball + 30k", 3000);
            TableController.addFlatPoints(30000);
            TableController.gameState.awardExtraBall();
        } else if ("TopLeftRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "TopLeftRollovers activated");
            TableController.gameState.awardExtraBall();
            TableController.addFlatPoints(20000);

            TableController.showMessage("Extraball", 2000);
            activateDarkModeRollovers();
        } else if ("TopRightRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            TableController.addFlatPoints(50000);
            // This second step comes on top of the shared one, so TopRightRollovers raises the
            // multiplier twice.
            TableController.gameState.increaseMultiplier();
            TableController.showMessage("Multiball closer", 2000);
            // Both TopRightRollovers and the TopRight drop group step MultiBallRollovers.
            activateMultiBallRollovers();
        } else if ("BottomRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            TableController.addFlatPoints(90000);
            TableController.showMessage("Demolition", 2000);
            // BottomRollovers, MiddleRollovers and the Bottom drop group all feed
            // IndicatorRollovers.
            activateIndicatorRollovers();
        } else if ("MiddleRollovers".equals(rollover.id)) {
            activateIndicatorRollovers();
            ((WallElement) TableController.findElement("BallSaver-right")).setEnabled(false);
            ((WallElement) TableController.findElement("BallSaver-left")).setEnabled(false);
            TableController.addFlatPoints(80000);
            TableController.showMessage("80k + savers", 3000);
        }
    }

    @Override
    public final void onDropTargetsDown(DropTargetGroupElement group) {
        // Every drop group gets the 1200 bonus and target sound, then one branch by id, then one
        // multiplier step at the end.
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allDropTargetsInGroupHit: elementid:" + group.id);
        TableController.addBonus(1200);
        TableController.targetSound.play(TableController.soundVolume);
        if ("TopLeft".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-left")).setEnabled(false);
            TableController.showMessage("Left Save On", 2000);
            activateDarkModeRollovers();
        } else if ("TopRight".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-right")).setEnabled(false);
            TableController.showMessage("Right Save On", 2000);
            activateMultiBallRollovers();
        } else if ("Top".equals(group.id) && !demolitionStarted) {
            demolitionStarted = true;
            // Turn the demolition balls into live balls
            for (int i = 1; i < 8; i++) {
                // i runs from 1 to 7, so demolitionball1 through demolitionball7 are looked up.
                // Each must exist and have at least one body, because the results are used
                // directly.
                GameElement demolitionBall = TableController.findElement("demolitionball" + i);
                demolitionBall.activate();
                // Only the first body of each element becomes a live ball.
                Body ball = demolitionBall.getBodies().iterator().next();
                BodyTransform transform = ball.getTransform();
                transform.angle = demolitionAngle;
                ball.setTransform(transform);
                // The barrier timer below compares the ball that touched the sensor against the
                // last entry of this list.
                TableController.balls.add(ball);
                // Each released ball gets its own ListState as userData, with an empty item list
                // and loading set to false.
                ListState state = new ListState();
                state.items = new ArrayList<>();
                state.loading = false;
                ball.userData = state;
            }
            TableController.findElement("demolitionblocker").setEnabled(true);
            TableController.findElement("demolitionhelper").setEnabled(false);
            // demolitionhelper stays raised for 8000 after the release and is then retracted.
            // demolitionblocker stays retracted.
            TableController.scheduleTimed(8000, new Runnable() {
                @Override
                public void run() {
                    if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "enable launch barrier");
                    TableController.findElement("demolitionhelper").setEnabled(true);
                }
            });
            // Together with the step at the end of the method, Top gets two multiplier steps. The
            // message reads ScoreTracker.multiplier between them.
            TableController.gameState.increaseMultiplier();
            TableController.showMessage("Multiplier: " + ScoreTracker.multiplier, 2000);


        } else if ("Bottom".equals(group.id)) {
            TableController.showMessage("Getting darker", 2000);
            activateIndicatorRollovers();
        }

        TableController.gameState.increaseMultiplier();
    }

    @Override
    public final void onBallContact(final SensorElement sensor, final Body ball) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ballInSensorRange:" + sensor.id);
        // A positive output sends the ball to ballOutput with a 25 vibration. Only sensors with
        // output 0 or less reach the barrier check.
        if (sensor.output > 0) {
            TableController.vibrate(25);
            TableController.ballOutput(ball, sensor.output);
        } else {
            if ("LaunchBarrierSensor".equals(sensor.id)) {
                // Called with false on contact. The timed task may call it with true 600 later.
                setLaunchBarrierEnabled(false);
                TableController.scheduleTimed(600, new Runnable() {
                    @Override
                    public void run() {
                        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "enable launch barrier");
                        // Calls with true only if the ball that touched the sensor is still the
                        // last entry in TableController.balls. With an empty list, or when a newer
                        // ball was added within the 600 window, the earlier false call stands.
                        int count = TableController.balls.size();
                        if (count > 0 && TableController.balls.get(count - 1).equals(ball)) {
                            setLaunchBarrierEnabled(true);
                        }

                    }
                });
            }

        }
    }

    /**
     * Each call steps DarkModeRollovers once. The call that completes it starts dark mode, resets
     * speed and advances the level. Later calls do nothing because the group is already complete.
     */
    public final void activateDarkModeRollovers() {
        // The indicator index is set on every call, even after the group is complete.
        TableController.activateIndicators(1);
        Rollover steps = (Rollover) TableController.findElement("DarkModeRollovers");
        // A missing DarkModeRollovers element leaves only the indicator call in effect.
        if (steps != null && !steps.isComplete()) {
            steps.advance();
            if (steps.isComplete()) {
                TableController.startDarkMode();
                steps.complete();
                TableController.resetSpeed();
                TableController.gameState.advanceLevel();
            }
        }
    }

    /**
     * Same pattern for IndicatorRollovers, whose completion starts table destruction. The level
     * does not advance here.
     */
    public final void activateIndicatorRollovers() {
        // Indicator index 0 here, where DarkModeRollovers uses 1 and MultiBallRollovers uses 2.
        TableController.activateIndicators(0);
        Rollover steps = (Rollover) TableController.findElement("IndicatorRollovers");
        if (steps != null && !steps.isComplete()) {
            steps.advance();
            if (steps.isComplete()) {
                TableController.startDestroyTable();
                steps.complete();
                TableController.resetSpeed();
            }
        }
    }

    /**
     * Same pattern for MultiBallRollovers, whose completion starts a 60000 multiball and advances
     * the level.
     */
    public final void activateMultiBallRollovers() {
        TableController.activateIndicators(2);
        Rollover steps = (Rollover) TableController.findElement("MultiBallRollovers");
        if (steps != null && !steps.isComplete()) {
            steps.advance();
            if (steps.isComplete()) {
                TableController.startMultiball(60000);
                steps.complete();
                TableController.resetSpeed();
                TableController.gameState.advanceLevel();
            }
        }
    }

    /**
     * Passing true raises the "LaunchBarrier" wall element and passing false retracts it. If the
     * table has no such object, the call does nothing.
     */
    public final void setLaunchBarrierEnabled(boolean enable) {
        WallElement launchBarrier = (WallElement) TableController.findElement("LaunchBarrier");
        if (launchBarrier != null) launchBarrier.setEnabled(!enable);
    }


}
