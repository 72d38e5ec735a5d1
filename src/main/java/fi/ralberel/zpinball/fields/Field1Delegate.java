/*
 * Reacts to this field's table events. Completed rollover groups and drop-target groups award
 * bonus, points, multiplier steps, extra balls, multiball and dark mode through the static
 * TableController. A launch-lane sensor lowers a barrier wall and later re-raises it.
 * onRolloverGroupComplete and onDropTargetsDown share the static flags, so rollover groups can arm
 * part of a multiball combo that only a drop-target group can fire. ExtraBallRollovers runs a
 * two-stage cycle through extraBallLit: one completion lights the award and the next pays it.
 * onBallContact schedules a timed callback that checks the current ball list before raising the
 * barrier.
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

/**
 * Table delegate for this field. The flags are static, so every instance shares them. In this
 * class they are reset only when the four-way combo in onDropTargetsDown starts multiball.
 */
public class Field1Delegate
		extends BodyStepListener {
	/**
	 * These two flags are set by their rollover groups and are consumed, together with both save
	 * flags, by the combo check in onDropTargetsDown.
	 */
	public static boolean topRolloverHit = false;
	public static boolean topLeftRolloverHit = false;
	public static boolean leftSaveArmed = false;
	public static boolean rightSaveArmed = false;
	/**
	 * Holds the two-stage extra-ball state shared by both group handlers. False means the next
	 * ExtraBallRollovers completion only lights the award for 300000 points. True means that
	 * completion pays the extra ball, then clears itself and the group's lit flag.
	 */
	public static boolean extraBallLit = false;

	@Override
	public void onStart() {
	}

	@Override
	public void onRolloverGroupComplete(Rollover rollover) {
		TableController.activateIndicators(0);
		TableController.addBonus(1200);
		if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "allRolloversInGroupActivated: elementid:"+rollover.id);
		TableController.bumpSound.play(TableController.soundVolume);
		// Every group, whatever its id, gets this bonus, sound, completion, multiplier step and
		// speed increase before the per-id branch. Ids that match no branch below get only these.
		rollover.complete();
		TableController.gameState.increaseMultiplier();
		TableController.increaseSpeed();
		if ("ExtraBallRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ExtraBallRollovers activated");
			// If the award is lit, this is the second stage: the extra ball and 50000 points are
			// paid and the cycle restarts. Otherwise the first stage pays 300000 points, sets the
			// flag and calls refresh with the flag already true.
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
			// Multiball starts at once here, and topLeftRolloverHit also counts toward the second
			// multiball combo in onDropTargetsDown.
			TableController.startMultiball(60000);
			topLeftRolloverHit = true;
		} else if ("TopRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "TopRollovers activated");
			}
			TableController.showMessage("- 20000 points -", 3000);
			TableController.addFlatPoints(20000);
			// Sets one of the four flags that the combo check in onDropTargetsDown needs.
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
		TableController.dropTargetSound.play(TableController.soundVolume);
		TableController.activateIndicators(0);
		TableController.addBonus(1200L);
		boolean groupComplete = false;
		String elementId = dropTargetGroupElement.id;
		// Each save group calls setEnabled(false) on its BallSaver wall and arms one half of the
		// four-flag combo checked at the end of this method.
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
			// DestroyemallRollovers moves one step per LightTheBall group. The dark-mode payoff
			// runs only on the step that makes the group complete. After that the group is
			// skipped, so the payoff cannot repeat while the group stays complete.
			if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
				rolloverElement.advance();
				if (rolloverElement.isComplete()) {
					TableController.startDarkMode();
					rolloverElement.complete();
					TableController.gameState.advanceLevel();
				}
			}
		}
		// Every drop-target group, whatever its id, also advances ExtraBallRollovers by one step
		// and uses the same lit-then-award cycle as onRolloverGroupComplete. On this path the
		// award stage also advances the level.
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
					TableController.gameState.advanceLevel();
				} else {
					TableController.showMessage("extraball ready", 3000);
					TableController.addFlatPoints(300000L);
					extraBallLit = true;
					rolloverElement.refresh();
				}
			}
		}
		// The combo needs both saves plus the TopRollovers and TopLeftRollovers flags, and any
		// unset flag returns. The flags are cleared before multiball starts, so the next combo
		// needs all four again. The check runs only here, so a combo whose last flag comes from a
		// rollover group waits for the next drop-target group.
		if ((!leftSaveArmed) || (!rightSaveArmed) || (!topRolloverHit) || (!topLeftRolloverHit)) {
			return;
		} {
			leftSaveArmed = false;
			rightSaveArmed = false;
			topRolloverHit = false;
			topLeftRolloverHit = false;
			TableController.startMultiball(60000);
			TableController.gameState.advanceLevel();
		}
	}

	/**
	 * WallElement.setEnabled(true) retracts a wall, so setLaunchBarrier(true) raises the
	 * LaunchBarrier wall and false retracts it.
	 */
	public synchronized void setLaunchBarrier(boolean enabled) {
		WallElement wallElement = (WallElement)TableController.findElement("LaunchBarrier");
		if (wallElement != null) {
			wallElement.setEnabled(!enabled);
		}
	}

	@Override
	public void onBallContact(final SensorElement sensorElement, final Body body) {
		if (ZPinball.debugEnabled) {
			AppContext.logger.log("zpinball", "ballInSensorRange:" + sensorElement.id);
		}
		// A sensor with a positive output passes the ball to ballOutput with a 25 ms vibration.
		// The launch-barrier handling runs only for sensors without output.
		if (sensorElement.output > 0) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", ">output:" + sensorElement.output);
			}
			TableController.vibrate(25);
			TableController.ballOutput(body, sensorElement.output);
		} else if ("LaunchBarrierSensor".equals(sensorElement.id)) {
			// The barrier drops while the ball passes. After 600 ms it is raised only if this ball
			// is still the last entry in balls, so a newer ball added in the meantime leaves it
			// down.
			setLaunchBarrier(false);
			TableController.scheduleTimed(600, new Runnable() {
				public void run() {
					if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "enable launch barrier");
					int size= TableController.balls.size();
					// The size check keeps get(size - 1) off an empty list.
					if (size > 0) {
						Body lastBall = TableController.balls.get(size -1);
						if (lastBall.equals(body)) {
							setLaunchBarrier(true);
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
