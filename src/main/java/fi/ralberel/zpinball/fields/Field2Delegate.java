/*
 * Handles this field's table events in the same pattern as Field1Delegate, with its own static
 * flags. Rollover and drop-target groups award bonus, points, multiplier, extra balls, multiball
 * and dark mode through TableController. On start the camera zoom is set to 1.1. In
 * onDropTargetsDown, the level advances on both stages of the ExtraBallRollovers cycle, and the
 * four-flag multiball combo does not advance the level. The launch sensor toggles the
 * LaunchBarrier wall directly with setEnabled, where true retracts it and false raises it.
 */
package fi.ralberel.zpinball.fields;

import app.core.AppContext;
import app.game.BodyStepListener;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.ZPinball;

import pinball.element.DropTargetGroupElement;
import pinball.element.Rollover;
import pinball.element.SensorElement;
import pinball.element.WallElement;

public class Field2Delegate extends BodyStepListener {
	/**
	 * These flags are static, so every instance shares them. They persist until the combo at the
	 * end of onDropTargetsDown clears all four together.
	 */
	public static boolean topRolloverHit = false;
	public static boolean topLeftRolloverHit = false;
	public static boolean leftSaveArmed = false;
	public static boolean rightSaveArmed = false;
	/**
	 * Holds the two-stage extra-ball state. False means the next ExtraBallRollovers completion
	 * lights the award. True means it pays the extra ball, then resets the flag and the group's
	 * lit field.
	 */
	public static boolean extraBallLit = false;

	@Override
	public void onStart() {
		ZPinball.camera.setZoom(1.1f);
	}

	@Override
	public void onRolloverGroupComplete(Rollover rollover) {
		TableController.activateIndicators(0);
		TableController.addBonus(1200);
		if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "allRolloversInGroupActivated: elementid:"+rollover.id);
		TableController.bumpSound.play(TableController.soundVolume);
		// All groups first get the shared bonus, sound, completion, multiplier step and speed
		// increase. Ids not matched below stop there.
		rollover.complete();
		TableController.gameState.increaseMultiplier();
		TableController.increaseSpeed();
		if ("ExtraBallRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ExtraBallRollovers activated");
			if (extraBallLit) {
				TableController.showMessage("EXTRABALL + 50k", 3000);
				TableController.addFlatPoints(50000L);
				TableController.gameState.awardExtraBall();
				rollover.lit = false;
				extraBallLit = false;
			} else {
				TableController.showMessage("extraball ready", 3000);
				TableController.addFlatPoints(300000L);
				extraBallLit = true;
				rollover.refresh();
			}
		} else if ("TopLeftRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "TopLeftRollovers rollovers activated");
			}
			TableController.showMessage("- Multiball -", 3000);
			// Multiball starts here at once, and the flag set next also counts toward the combo in
			// onDropTargetsDown.
			TableController.startMultiball(60000);
			topLeftRolloverHit = true;
		} else if ("TopRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "TopRollovers activated");
			}
			TableController.showMessage("- 20000 points -", 3000);
			TableController.addFlatPoints(20000);
			// Sets another of the four flags the combo check requires.
			topRolloverHit = true;
		} else if ("RampRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "RampRollovers activated");
			}
			TableController.showMessage("- 10000 points -", 3000);
			TableController.addFlatPoints(10000);
		} else if ("BottomRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "BottomRollovers activated");
			}
			TableController.showMessage("- 30000 points -", 3000);
			TableController.addFlatPoints(30000);
		}
	}

	@Override
	public void onDropTargetsDown(final DropTargetGroupElement dropTargetGroupElement) {
		TableController.activateIndicators(0);
		TableController.addBonus(1200L);
		TableController.dropTargetSound.play(TableController.soundVolume);
		boolean groupComplete = false;
		String elementId = dropTargetGroupElement.id;
		// Each save group calls setEnabled(false) on its BallSaver wall and arms its half of the
		// combo.
		if ("DropTargetLeftSave".equals(elementId)) {
			((WallElement)TableController.findElement("BallSaver-left")).setEnabled(false);
			TableController.showMessage("Left Save On", 2000);
			leftSaveArmed = true;
		} else if ("DropTargetRightSave".equals(elementId)) {
			((WallElement)TableController.findElement("BallSaver-right")).setEnabled(false);
			TableController.showMessage("Right Save On", 2000);
			rightSaveArmed = true;
		} else if ("LightTheBall".equals(elementId)) {
			TableController.showMessage("Getting darker", 2000);
			Rollover rolloverElement = (Rollover)TableController.findElement("DestroyemallRollovers");
			// DestroyemallRollovers advances one step per LightTheBall group. Dark mode,
			// completion and a level step happen only on the step that makes it complete, and a
			// completed group is left alone.
			if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
				rolloverElement.advance();
				if (rolloverElement.isComplete()) {
					TableController.startDarkMode();
					rolloverElement.complete();
					TableController.gameState.advanceLevel();
				}
			}
		}
		// Every drop-target group advances ExtraBallRollovers by one step. advanceLevel sits after
		// both branches, so the lighting completion gives 300000 points plus a level, and the
		// awarding one gives the extra ball, 50000 points and another level.
		Rollover rolloverElement = (Rollover)TableController.findElement("ExtraBallRollovers");
		if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
			rolloverElement.advance();
			groupComplete = rolloverElement.isComplete();
			if (groupComplete) {
				rolloverElement.complete();
				if (extraBallLit) {
					TableController.showMessage("EXTRABALL + 50k", 3000);
					TableController.addFlatPoints(50000L);
					TableController.gameState.awardExtraBall();
					rolloverElement.lit = false;
					extraBallLit = false;
				} else {
					TableController.showMessage("extraball ready", 3000);
					TableController.addFlatPoints(300000L);
					extraBallLit = true;
					rolloverElement.refresh();
				}
				TableController.gameState.advanceLevel();
			}
		}
		// All four flags must be set, and they are cleared before multiball starts so the combo
		// has to be rebuilt. The check runs only in this method, so a combo completed by a
		// rollover group fires on the next drop-target group.
		if ((leftSaveArmed) && (rightSaveArmed) && (topRolloverHit) && (topLeftRolloverHit)) {
			leftSaveArmed = false;
			rightSaveArmed = false;
			topRolloverHit = false;
			topLeftRolloverHit = false;
			TableController.startMultiball(60000);
		}
	}

	@Override
	public void onBallContact(final SensorElement sensorElement, final Body body) {
		if (ZPinball.debugEnabled) {
			AppContext.logger.log("zpinball", "ballInSensorRange:" + sensorElement.id);
		}
		// A positive output sends the ball on through ballOutput after a 25 ms vibration. Other
		// sensors fall through to the launch-barrier check.
		if (sensorElement.output > 0) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", ">output:" + sensorElement.output);
			}
			TableController.vibrate(25);
			TableController.ballOutput(body, sensorElement.output);
		}
		else if ("LaunchBarrierSensor".equals(sensorElement.id)) {
			// The wall retracts as soon as a ball crosses the sensor.
			WallElement wallElement =(WallElement)TableController.findElement("LaunchBarrier");
			if (wallElement != null) {
				wallElement.setEnabled(true);
			}
			// 600 ms later the wall is raised again, but only if the triggering ball is still
			// the newest in balls. The size check keeps get(size - 1) off an empty list.
			TableController.scheduleTimed(600, new Runnable() {
				public void run() {
					if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "enable launch barrier");
					int size= TableController.balls.size();
					if (size > 0) {
						Body lastBall = TableController.balls.get(size -1);
						if (lastBall.equals(body)) {
							WallElement wallElement =(WallElement)TableController.findElement("LaunchBarrier");
							if (wallElement != null) {
								wallElement.setEnabled(false);
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onMultiball(boolean started) {
	}

}
