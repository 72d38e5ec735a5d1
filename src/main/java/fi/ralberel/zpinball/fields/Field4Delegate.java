/*
 * Handles events for a field with hidden multiball parts and a launch barrier. The barrier is
 * retracted at start and on pause, and raised when the newest ball crosses the launch sensor.
 * Rollover groups award points, extra balls, multiball or steps toward dark mode, and only some of
 * them end by advancing the level. Drop-target groups arm the save flags, raise the multiplier,
 * step toward dark mode and advance ExtraBallRollovers. Three static flags plus a positive game
 * multiplier gate a second multiball in onDropTargetsDown. onMultiball switches two hidden walls
 * and two hidden FlasherElements with the multiball state.
 */
package fi.ralberel.zpinball.fields;

import app.core.AppContext;
import app.game.BodyStepListener;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.ZPinball;

import pinball.element.DropTargetGroupElement;
import pinball.element.FlasherElement;
import pinball.element.Rollover;
import pinball.element.SensorElement;
import pinball.element.WallElement;

public class Field4Delegate
		extends BodyStepListener {

	/**
	 * These flags are static and shared by all instances. Only the combo at the end of
	 * onDropTargetsDown clears them.
	 */
	public static boolean topRolloverHit = false;
	public static boolean leftSaveArmed = false;
	public static boolean rightSaveArmed = false;

	@Override
	public void onStart() {
		// setLaunchBarrier passes the inverse to setEnabled, so false here retracts the
		// LaunchBarrier wall.
		setLaunchBarrier(false);
	}

	@Override
	public void onRolloverGroupComplete(Rollover rollover) {
		if (ZPinball.debugEnabled) {
			AppContext.logger.log("zpinball", "Field4Delegate:allRolloversInGroupActivated: elementid:" + rollover.id);
		}
		TableController.activateIndicators(0);
		TableController.addBonus(1200);
		TableController.bumpSound.play(TableController.soundVolume);
		// Every group gets this shared completion, multiplier step and speed increase before its
		// branch.
		rollover.complete();
		TableController.gameState.increaseMultiplier();
		TableController.increaseSpeed();
		// This group has no lit stage. Each completion pays an extra ball and 30000 points, then
		// falls through to advanceLevel.
		if ("ExtraBallRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ExtraBallRollovers activated");
			TableController.showMessage("Extra Ball + 30k", 3000);
			TableController.addFlatPoints(30000);
			TableController.gameState.awardExtraBall();
		} else if ("TopLeftRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "TopLeftRollovers rollovers activated");
			}
			TableController.showMessage("- Multiball -", 3000);
			TableController.startMultiball(60000);
			// The early returns skip gameState.advanceLevel at the end. Among the groups handled here,
			// only ExtraBallRollovers and TopRightRollovers reach it.
			return;
		} else if ("TopRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "TopRollovers activated");
			}
			TableController.showMessage("- 20000 points -", 3000);
			TableController.addFlatPoints(20000);
			topRolloverHit = true;
			return;
		} else if ("BottomRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "TopRollovers activated");
			}
			TableController.addFlatPoints(10000L);
			TableController.showMessage("Getting darker", 2000);
			// Each BottomRollovers completion moves DestroyemallRollovers one step. The step that
			// completes it starts dark mode and resets speed, and the return below means no level
			// step.
			Rollover rolloverElement = (Rollover)TableController.findElement("DestroyemallRollovers");
			if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
				rolloverElement.advance();
				if (rolloverElement.isComplete()) {
					TableController.startDarkMode();
					rolloverElement.complete();
					TableController.resetSpeed();
				}
			}
			return;
		} else if ("RampRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "RampRollovers activated");
			}
			TableController.showMessage("- 10000 points -", 3000);
			TableController.addFlatPoints(10000);
			return;
		} else if ("TopRightRollovers".equals(rollover.id)) {
			((WallElement)TableController.findElement("BallSaver-right")).setEnabled(false);
			((WallElement)TableController.findElement("BallSaver-left")).setEnabled(false);
			// TopRightRollovers pays 80000 points, an extra ball and dark mode after the BallSaver
			// calls above, then reaches advanceLevel.
			TableController.showMessage("Extra Ball + 80k", 3000);
			TableController.addFlatPoints(80000L);
			TableController.gameState.awardExtraBall();
			TableController.startDarkMode();
		} else if ("BottomRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "BottomRollovers activated");
			}
			TableController.showMessage("- 30000 points -", 3000);
			TableController.addFlatPoints(30000);
		} else {
			// Unmatched ids return with only the shared steps above.
			return;
		}
		TableController.gameState.advanceLevel();
	}

	@Override
	public void onDropTargetsDown(final DropTargetGroupElement dropTargetGroupElement) {
		if (ZPinball.debugEnabled) {
			AppContext.logger.log("zpinball", "Field4Delegate:allDropTargetsInGroupHit: elementid:"+dropTargetGroupElement.id);
		}
		// Every drop-target group gets bonus, indicators and sound, and afterwards advances
		// ExtraBallRollovers.
		TableController.addBonus(1200);
		TableController.activateIndicators(0);
		TableController.dropTargetSound.play(TableController.soundVolume);
		String elementId = dropTargetGroupElement.id;
		if ("DropTargetLeftSave".equals(elementId)) {
			((WallElement)TableController.findElement("BallSaver-left")).setEnabled(false);
			TableController.showMessage("Left Save On", 2000);
			leftSaveArmed = true;
		} else if ("DropTargetRightSave".equals(elementId)) {
			((WallElement)TableController.findElement("BallSaver-right")).setEnabled(false);
			TableController.showMessage("Right Save On", 2000);
			rightSaveArmed = true;
		} else if ("Multiplier".equals(elementId)) {
			// Gives one extra multiplier step, which can also satisfy the multiplier condition of
			// the combo below.
			TableController.gameState.increaseMultiplier();
		} else if ("LightTheBall".equals(elementId)) {
			TableController.showMessage("Getting darker", 2000);
			Rollover rolloverElement = (Rollover)TableController.findElement("DestroyemallRollovers");
			// The dark-mode payoff and level step run only on the advance that completes
			// DestroyemallRollovers. A completed group is skipped.
			if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
				rolloverElement.advance();
				if (rolloverElement.isComplete()) {
					TableController.startDarkMode();
					rolloverElement.complete();
					TableController.gameState.advanceLevel();
				}
			}
		}
		// Completing ExtraBallRollovers from a drop-target group pays 50000 points, an extra ball
		// and a level step at once. There is no lit stage.
		Rollover rolloverElement = (Rollover)TableController.findElement("ExtraBallRollovers");
		if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
			rolloverElement.advance();
			boolean groupComplete = rolloverElement.isComplete();
			if (groupComplete) {
				TableController.showMessage("Extra Ball + 50k", 3000);
				TableController.addFlatPoints(50000L);
				TableController.gameState.awardExtraBall();
				rolloverElement.complete();
				TableController.gameState.advanceLevel();
			}
		}
		// Multiball needs both saves armed, the TopRollovers flag and a multiplier above zero. For
		// example, all three flags set with a multiplier of 0 returns without firing. The flags
		// are cleared before multiball starts.
		if ((!leftSaveArmed) || (!rightSaveArmed) || (!topRolloverHit) || (TableController.gameState.multiplier <= 0)) {
			return;
		} {
			leftSaveArmed = false;
			rightSaveArmed = false;
			topRolloverHit = false;
			TableController.startMultiball(60000);
			TableController.gameState.advanceLevel();
		}
	}

	@Override
	public void onBallContact(final SensorElement sensorElement, final Body body) {
		if (ZPinball.debugEnabled) {
			AppContext.logger.log("zpinball", "ballInSensorRange:" + sensorElement.id);
		}
		if (sensorElement.output > 0) {
			TableController.vibrate(25);
			TableController.ballOutput(body, sensorElement.output);
		} else if ("LaunchBarrierSensor".equals(sensorElement.id)) {
			// The barrier rises at the moment of contact, with no timer, and only when this ball
			// is the last entry in balls.
			int size = TableController.balls.size();
			Body lastBall = TableController.balls.get(size -1);
			if (lastBall.equals(body)) {
				setLaunchBarrier(true);
			}
		}
	}

	/**
	 * During multiball the hidden walls retract (setEnabled(true) retracts a wall) and the hidden
	 * flippers work; otherwise the other way round.
	 */
	@Override
	public void onMultiball(boolean started) {
		((WallElement)TableController.findElement("hiddenWE1")).setEnabled(started);
		((WallElement)TableController.findElement("hiddenWE2")).setEnabled(started);
		((FlasherElement)TableController.findElement("hiddenFE1")).setEnabled(started);
		((FlasherElement)TableController.findElement("hiddenFE2")).setEnabled(started);
	}

	@Override
	public void onPause() {
		// false retracts the LaunchBarrier wall because setLaunchBarrier inverts its argument.
		setLaunchBarrier(false);
	}

	/**
	 * setLaunchBarrier(true) raises the wall and false retracts it. A missing LaunchBarrier
	 * object is skipped.
	 */
	public void setLaunchBarrier(boolean enabled) {
		WallElement wallElement = (WallElement)TableController.findElement("LaunchBarrier");
		if (wallElement != null) {
			wallElement.setEnabled(!enabled);
		}
	}
}
