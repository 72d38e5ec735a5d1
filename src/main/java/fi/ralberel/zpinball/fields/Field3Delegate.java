/*
 * Handles events for a field built around gravity groups. Completing GravityRollovers steps
 * DestroyemallRollovers toward dark mode. The GravityTopLeft drop-target group calls
 * setEnabled(false) on both BallSaver walls and pays an extra ball, points and dark mode. Every
 * group gets the shared bonus, sound and indicator steps, and every drop-target group advances the
 * two-stage ExtraBallRollovers cycle kept in the static extraBallLit. On start the camera zoom is
 * set to 1.1. The launch sensor retracts the LaunchBarrier wall and raises it 600 ms later only if
 * the triggering ball is still the newest.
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

public class Field3Delegate
		extends BodyStepListener {

	/**
	 * Static, so shared by all instances. False means the next ExtraBallRollovers completion
	 * lights the award, and true means it pays the award and resets the flag.
	 */
	public static boolean extraBallLit = false;

	@Override
	public void onStart() {
		ZPinball.camera.setZoom(1.1f);
	}

	@Override
	public void onRolloverGroupComplete(Rollover rollover) {
		if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "allRolloversInGroupActivated: elementid:"+rollover.id);
		TableController.activateIndicators(0);
		TableController.addBonus(1200);
		TableController.bumpSound.play(TableController.soundVolume);
		// Every rollover group gets this completion, multiplier step and speed increase. Only
		// GravityRollovers has more below.
		rollover.complete();
		TableController.gameState.increaseMultiplier();
		TableController.increaseSpeed();
		// Each GravityRollovers completion pays 10000 points and moves DestroyemallRollovers one
		// step. On the step that completes it, dark mode starts, the group is locked, the speed
		// built up by increaseSpeed is reset and the level advances.
		if ("GravityRollovers".equals(rollover.id)) {
			if (ZPinball.debugEnabled) {
				AppContext.logger.log("zpinball", "TopRollovers activated");
			}
			TableController.addFlatPoints(10000L);
			TableController.showMessage("Getting darker", 2000);
			Rollover rolloverElement = (Rollover)TableController.findElement("DestroyemallRollovers");
			if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
				rolloverElement.advance();
				if (rolloverElement.isComplete()) {
					TableController.startDarkMode();
					rolloverElement.complete();
					TableController.resetSpeed();
					TableController.gameState.advanceLevel();
				}
			}
		}
	}

	@Override
	public void onDropTargetsDown(final DropTargetGroupElement dropTargetGroupElement) {
		TableController.activateIndicators(0);
		TableController.addBonus(1200);
		TableController.dropTargetSound.play(TableController.soundVolume);
		String elementId = dropTargetGroupElement.id;
		// This save branch sets no flag, and this class has no multiball combo check.
		if ("DropTargetLeftSave".equals(elementId)) {
			((WallElement)TableController.findElement("BallSaver-left")).setEnabled(false);
			TableController.showMessage("Left Save On", 2000);
		} else if ("GravityTopLeft".equals(elementId)) {
			((WallElement)TableController.findElement("BallSaver-right")).setEnabled(false);
			((WallElement)TableController.findElement("BallSaver-left")).setEnabled(false);
			// Each GravityTopLeft completion pays 80000 points, awards an extra ball and starts
			// dark mode, after the two BallSaver calls above.
			TableController.showMessage("Extra Ball + 80k", 3000);
			TableController.addFlatPoints(80000L);
			TableController.gameState.awardExtraBall();
			TableController.startDarkMode();
		}
		// Every drop-target group advances ExtraBallRollovers one step. Once the group is
		// complete, the lit or award branch runs and the level advances on either one.
		Rollover rolloverElement = (Rollover) TableController.findElement("ExtraBallRollovers");
		if ((rolloverElement != null) && (!rolloverElement.isComplete())) {
			rolloverElement.advance();
			boolean groupComplete = rolloverElement.isComplete();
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
	}

	@Override
	public void onBallContact(final SensorElement sensorElement, final Body body) {
		if (ZPinball.debugEnabled
				) {
			AppContext.logger.log("zpinball", "ballInSensorRange:" + sensorElement.id);
		}
		// A positive sensor output hands the ball to ballOutput. Otherwise only
		// LaunchBarrierSensor is handled.
		if (sensorElement.output > 0) {
			TableController.vibrate(25);
			TableController.ballOutput(body, sensorElement.output);
		} else if ("LaunchBarrierSensor".equals(sensorElement.id)) {
			WallElement wallElement =(WallElement)TableController.findElement("LaunchBarrier");
			if (wallElement != null) {
				wallElement.setEnabled(true);
			}
			// After 600 ms the wall is raised only if the ball that hit the sensor is still the
			// last in balls. The size check guards against an empty list.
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
