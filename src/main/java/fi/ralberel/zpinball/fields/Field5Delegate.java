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

/**
 * Table rules for field 5. Completed rollover and drop target groups add time and show messages,
 * and step three progress groups that start dark mode, table destruction or multiball.
 */
public class Field5Delegate extends BodyStepListener {

    /**
     * Static, so it is shared by every instance. onStart clears it so a new start can release the
     * demolition balls again.
     */
    public static boolean demolitionStarted = false;
    /**
     * Written into each demolition ball's transform angle before the ball goes live.
     */
    public float impulseScale = 1f;

    @Override
    public final void onStart() {
        setLaunchBarrierEnabled(false);
        demolitionStarted = false;
    }

    @Override
    public final void onEngaged(boolean engaged) {
        TableController.findObject("hiddenFE1").setEnabled(engaged);
        TableController.findObject("hiddenFE2").setEnabled(engaged);
    }

    @Override
    public final void onPause() {
        setLaunchBarrierEnabled(false);
    }

    @Override
    public final void onFlipperEvent(Rollover e) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allRolloversInGroupActivated: elementid:" + e.id);
        TableController.bumpSound.play(TableController.soundVolume);
        TableController.addTime(1200);
        e.complete();
        TableController.gameState.increaseMultiplier();
        TableController.increaseSpeed();
        if ("ExtraBallRollovers".equals(e.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ExtraBallRollovers activated");
            TableController.showMessage("Extra Ball + 30k", 3000);
            TableController.delayTimers(30000);
            TableController.gameState.awardExtraBall();
        } else if ("TopLeftRollovers".equals(e.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "TopLeftRollovers activated");
            TableController.gameState.awardExtraBall();
            TableController.delayTimers(20000);

            TableController.showMessage("Extraball", 2000);
            activateDarkModeRollovers();
        } else if ("TopRightRollovers".equals(e.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            TableController.delayTimers(50000);
            TableController.gameState.increaseMultiplier();
            TableController.showMessage("Multiball closer", 2000);
            activateMultiBallRollovers();
        } else if ("BottomRollovers".equals(e.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            TableController.delayTimers(90000);
            TableController.showMessage("Demolition", 2000);
            activateIndicatorRollovers();
        } else if ("MiddleRollovers".equals(e.id)) {
            activateIndicatorRollovers();
            ((WallElement) TableController.findObject("BallSaver-right")).setEnabled(false);
            ((WallElement) TableController.findObject("BallSaver-left")).setEnabled(false);
            TableController.delayTimers(80000);
            TableController.showMessage("80k + savers", 3000);
        }
    }

    @Override
    public final void onTargetEvent(DropTargetGroupElement e) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allDropTargetsInGroupHit: elementid:" + e.id);
        TableController.addTime(1200);
        TableController.targetSound.play(TableController.soundVolume);
        if ("TopLeft".equals(e.id)) {
            ((WallElement) TableController.findObject("BallSaver-left")).setEnabled(false);
            TableController.showMessage("Left Save On", 2000);
            activateDarkModeRollovers();
        } else if ("TopRight".equals(e.id)) {
            ((WallElement) TableController.findObject("BallSaver-right")).setEnabled(false);
            TableController.showMessage("Right Save On", 2000);
            activateMultiBallRollovers();
        } else if ("Top".equals(e.id) && !demolitionStarted) {
            demolitionStarted = true;
            // Turn the demolition balls into live balls
            for (int i = 1; i < 8; i++) {
                GameElement ge = TableController.findObject("demolitionball" + i);
                ge.activate();
                Body b1 = (Body) ge.getBodies().iterator().next();
                BodyTransform b1t = b1.h();
                b1t.angle = impulseScale;
                b1.w(b1t);
                Body fakeBall = b1;
                TableController.balls.add(fakeBall);
                ListState state = new ListState();
                state.items = new ArrayList<>();
                state.loading = false;
                fakeBall.f = state;
            }
            TableController.findObject("demolitionblocker").setEnabled(true);
            TableController.findObject("demolitionhelper").setEnabled(false);
            // demolitionhelper stays disabled for 8000 after the release and is then enabled
            // again. demolitionblocker stays enabled.
            TableController.scheduleTimed(8000, new Runnable() {
                @Override
                public void run() {
                    if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "enable launch barrier");
                    TableController.findObject("demolitionhelper").setEnabled(true);
                }
            });
            TableController.gameState.increaseMultiplier();
            TableController.showMessage("Multiplier: " + ScoreTracker.multiplier, 2000);


        } else if ("Bottom".equals(e.id)) {
            TableController.showMessage("Getting darker", 2000);
            activateIndicatorRollovers();
        }

        TableController.gameState.increaseMultiplier();
    }

    @Override
    public final void onBallContact(final SensorElement e, final Body ball) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ballInSensorRange:" + e.id);
        if (e.output > 0) {
            TableController.vibrate(25);
            TableController.ballOutput(ball, e.output);
        } else {
            if ("LaunchBarrierSensor".equals(e.id)) {
                setLaunchBarrierEnabled(false);
                TableController.scheduleTimed(600, new Runnable() {
                    @Override
                    public void run() {
                        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "enable launch barrier");
                        // The barrier call runs 600 later only if the ball that crossed the sensor
                        // is still the last entry in balls. An empty list or a newer ball leaves
                        // the earlier call in effect.
                        int index = TableController.balls.size();
                        if (index > 0 && TableController.balls.get(index - 1).equals(ball)) {
                            setLaunchBarrierEnabled(true);
                        }

                    }
                });
            }

        }
    }

    /**
     * Each call steps DarkModeRollovers once. The call that completes it starts dark mode, resets
     * speed and stops gameState. Later calls do nothing because the group is already complete.
     */
    public final void activateDarkModeRollovers() {
        TableController.activateIndicators(1);
        Rollover e = (Rollover) TableController.findObject("DarkModeRollovers");
        if (e != null && !e.isComplete()) {
            e.advance();
            if (e.isComplete()) {
                TableController.startDarkMode();
                e.complete();
                TableController.resetSpeed();
                TableController.gameState.advanceLevel();
            }
        }
    }

    /**
     * Same pattern for IndicatorRollovers, whose completion starts table destruction. gameState is
     * not stopped here.
     */
    public final void activateIndicatorRollovers() {
        TableController.activateIndicators(0);
        Rollover e = (Rollover) TableController.findObject("IndicatorRollovers");
        if (e != null && !e.isComplete()) {
            e.advance();
            if (e.isComplete()) {
                TableController.startDestroyTable();
                e.complete();
                TableController.resetSpeed();
            }
        }
    }

    /**
     * Same pattern for MultiBallRollovers, whose completion starts a 60000 multiball and stops
     * gameState.
     */
    public final void activateMultiBallRollovers() {
        TableController.activateIndicators(2);
        Rollover e = (Rollover) TableController.findObject("MultiBallRollovers");
        if (e != null && !e.isComplete()) {
            e.advance();
            if (e.isComplete()) {
                TableController.startMultiball(60000);
                e.complete();
                TableController.resetSpeed();
                TableController.gameState.advanceLevel();
            }
        }
    }

    /**
     * Passing true disables the "LaunchBarrier" wall element and passing false enables it. If the
     * table has no such object, the call does nothing.
     */
    public final void setLaunchBarrierEnabled(boolean enable) {
        WallElement lb = (WallElement) TableController.findObject("LaunchBarrier");
        if (lb != null) lb.setEnabled(!enable);
    }


}
