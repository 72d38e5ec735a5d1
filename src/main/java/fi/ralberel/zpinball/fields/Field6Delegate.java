/*
 * Applies another table's rules through the same callbacks, keeping its state in four static
 * flags. A completed rollover group gets a shared reward, then a branch by id, then one step of
 * the Multiball progress group, whose final step starts a multiball. Drop groups arm the left and
 * right saves and mark the middle top target. Once all three flags are set, dark mode starts and
 * the flags clear. The Circle group alternates between a ready stage and an extra ball payout
 * through extraBallActive.
 */
package fi.ralberel.zpinball.fields;

import app.core.AppContext;

import app.game.BodyStepListener;
import app.game.ScoreTracker;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.ZPinball;

import pinball.element.DropTargetGroupElement;
import pinball.element.Rollover;
import pinball.element.SensorElement;
import pinball.element.WallElement;

public class Field6Delegate extends BodyStepListener {
    /**
     * All four flags are static, so every instance shares them and they persist between games.
     * onStart clears only the two save flags.
     */
    public static boolean rightSaveArmed = false;
    public static boolean leftSaveArmed = false;
    /**
     * Set only by the TopMiddle drop group, and cleared only when the three-flag check starts dark
     * mode.
     */
    public static boolean middleTopHit = false;
    /**
     * Holds which of its two stages the Circle group is in. onStart does not clear it.
     */
    public static boolean extraBallActive = false;

    @Override
    public final void onStart() {
        setLaunchBarrierEnabled(false);
        leftSaveArmed = false;
        rightSaveArmed = false;
    }

    @Override
    public final void onMultiball(boolean engaged) {
        // A missing hidden element makes setEnabled throw NullPointerException, which is caught
        // and logged. If hiddenFE1 is missing, hiddenFE2 is not touched.
        try {
            TableController.findElement("hiddenFE1").setEnabled(engaged);
            TableController.findElement("hiddenFE2").setEnabled(engaged);
        } catch (NullPointerException npe) {
            AppContext.logger.log("ZPinball", "hidden flipperelement not found");
        }
    }

    @Override
    public final void onPause() {
        setLaunchBarrierEnabled(false);
    }

    @Override
    public final void onRolloverGroupComplete(Rollover rollover) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allRolloversInGroupActivated: elementid:" + rollover.id);
        TableController.bumpSound.play(TableController.soundVolume);
        // Every completed group first gets the bump sound, indicator 0, 1200 bonus, the group
        // marked complete, one multiplier step and a speed increase.
        TableController.activateIndicators(0);
        TableController.addBonus(1200);
        rollover.complete();
        TableController.gameState.increaseMultiplier();
        TableController.increaseSpeed();
        if ("Circle".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ExtraBallRollovers activated");
            // Circle alternates. With extraBallActive false it pays 300000 flat and 30000 bonus,
            // sets the flag and rearms the group so it can complete again. The next completion
            // awards the extra ball with 50000 flat and 5000 bonus, disarms the group and clears
            // the flag.
            if (extraBallActive) {
                TableController.showMessage("EXTRABALL + 50k", 3000);
                TableController.addFlatPoints(50000);
                TableController.gameState.awardExtraBall();
                rollover.armed = false;
                TableController.addBonus(5000);
                extraBallActive = false;
            } else {
                TableController.showMessage("extraball ready", 3000);
                TableController.addFlatPoints(300000);
                TableController.addBonus(30000);
                TableController.playSound(TableController.saveSound,TableController.soundVolume);
                extraBallActive = true;
                // rearm follows the complete() call made in the shared reward above.
                rollover.rearm();
            }
        } else if ("Top".equals(rollover.id)) {
            TableController.showMessage("Getting darker", 2000);
            Rollover middleIndicator = (Rollover) TableController.findElement("MiddleIndicator");
            // MiddleIndicator is dereferenced without a null check, so it must exist. Once it is
            // complete, later Top completions leave it unchanged.
            if (!middleIndicator.isComplete()) {
                middleIndicator.advance();
                if (middleIndicator.isComplete()) {
                    TableController.startDarkMode();
                    middleIndicator.complete();
                }
            }

        } else if ("TopLeftRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "TopLeftRollovers activated");
            TableController.gameState.awardExtraBall();
            TableController.addFlatPoints(20000);
            TableController.showMessage("Extraball", 2000);
            TableController.addBonus(2000);
        } else if ("TopRightRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            TableController.addFlatPoints(50000);
            TableController.gameState.increaseMultiplier();
            TableController.showMessage("Multiball closer", 2000);
            TableController.addBonus(5000);
        } else if ("BottomRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            // The payout scales with the multiplier: at 3 it is 270000, and the message reads "-
            // 270000 points -". This is int arithmetic, so a multiplier above 23860 wraps.
            int bonus = ScoreTracker.multiplier * 90000;
            TableController.addFlatPoints(bonus);
            TableController.showMessage("- " + bonus + " points -", 2000);
            TableController.addBonus(9523);
            // Only BottomRollovers advances the level in this handler.
            TableController.gameState.advanceLevel();
        }

        // Runs after every branch, including Circle and unmatched ids, so each group completion
        // steps the Multiball progress once until it is complete.
        Rollover multiball = (Rollover) TableController.findElement("Multiball");
        if (multiball != null && !multiball.isComplete()) {
            multiball.advance();
            if (multiball.isComplete()) {

                // The group is marked complete before the 60000 multiball starts, and then the
                // 6855 bonus is added.
                multiball.complete();
                TableController.startMultiball(60000);
                TableController.addBonus(6855);
            }
        }
    }

    @Override
    public final void onDropTargetsDown(DropTargetGroupElement group) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allDropTargetsInGroupHit: elementid:" + group.id);
        TableController.targetSound.play(TableController.soundVolume);
        TableController.activateIndicators(0);
        // Every group gets the target sound, indicator 0 and 600 bonus before its branch. Bottom
        // therefore totals 1800 and TopMiddle totals 3800.
        TableController.addBonus(600);
        if ("TopLeft".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-left")).setEnabled(false);
            TableController.showMessage("Left Save On", 2000);
            // Only TopLeft, TopRight and TopMiddle set the three flags. BottomLeft and BottomRight
            // switch the same saver walls but do not count toward dark mode.
            leftSaveArmed = true;
        } else if ("TopRight".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-right")).setEnabled(false);
            TableController.showMessage("Right Save On", 2000);
            rightSaveArmed = true;
        } else if ("TopMiddle".equals(group.id)) {
            middleTopHit = true;
            TableController.addBonus(3200);
            TableController.showMessage("Getting darker", 2000);
        } else if ("Bottom".equals(group.id)) {
            TableController.addBonus(1200);
        } else if ("BottomLeft".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-left")).setEnabled(false);
            TableController.addFlatPoints(20000);
            TableController.showMessage("Left Save On", 3000);
        } else if ("BottomRight".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-right")).setEnabled(false);
            TableController.addFlatPoints(20000);
            TableController.showMessage("Right Save On", 3000);
        }

        // Runs for every group, unmatched ids included, before the dark mode check.
        TableController.gameState.increaseMultiplier();
        // All three top targets hit: start dark mode
        if (rightSaveArmed && middleTopHit && leftSaveArmed) {
            TableController.startDarkMode();
            // After the clear, dark mode needs another full set of TopLeft, TopRight and TopMiddle
            // completions, in any order.
            rightSaveArmed = false;
            leftSaveArmed = false;
            middleTopHit = false;
        }
    }

    @Override
    public final void onBallContact(final SensorElement sensor, final Body ball) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ballInSensorRange:" + sensor.id);
        // A positive output hands the ball to ballOutput with a 25 vibration. Otherwise only
        // LaunchBarrierSensor has any effect.
        if (sensor.output > 0) {
            TableController.vibrate(25);
            TableController.ballOutput(ball, sensor.output);
        } else {
            if ("LaunchBarrierSensor".equals(sensor.id)) {
                setLaunchBarrierEnabled(false);
                TableController.scheduleTimed(600, new Runnable() {
                    @Override
                    public void run() {
                        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "enable launch barrier");
                        int count = TableController.balls.size();
                        // Calls with true 600 after the contact, but only if that ball is still
                        // the last entry in TableController.balls. An empty list or a newer ball
                        // leaves the earlier false call in place.
                        if (count > 0 && TableController.balls.get(count - 1).equals(ball)) {
                            setLaunchBarrierEnabled(true);
                        }

                    }
                });
            }
        }
    }

    /**
     * true raises the "LaunchBarrier" wall element and false retracts it. A missing object makes
     * this a no-op.
     */
    public final void setLaunchBarrierEnabled(boolean enable) {
        // Logs only when debug is enabled.
        if (ZPinball.debugEnabled) AppContext.logger.log("ZPinball", "delegate6 setLaunchBarrierEnabled");
        WallElement launchBarrier = (WallElement) TableController.findElement("LaunchBarrier");
        if (launchBarrier != null) launchBarrier.setEnabled(!enable);
    }

}
