package fi.ralberel.zpinball.fields;

import math.Vector2;

import app.core.AppContext;

import app.game.BodyStepListener;
import app.game.GameRenderer;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.ZPinball;

import pinball.element.DropTargetGroupElement;
import pinball.element.Rollover;
import pinball.element.SensorElement;
import pinball.element.WallElement;

import platform.FileLoader;

import graphics.Texture;

import render.Lamp;

/**
 * Table rules for field 7. A reset replaces the background and renderer. Drop target groups feed
 * dark mode progress and middle rollovers feed multiball.
 */
public class Field7Delegate extends BodyStepListener {

    @Override
    public final void onReset() {
        GameRenderer.defaultTexture = null;
        // The texture is stored in defaultTexture and wrapped by the new stage in one expression. The
        // stage is then sized to the current table.
        GameRenderer.stage = new Lamp(GameRenderer.defaultTexture = new Texture(new FileLoader(AppContext.context.assets, "graphics/deep_op3_blank.jpg", 2), 0, false));
        GameRenderer.stage.setSize(TableController.currentTable.width, TableController.currentTable.height);
        TableController.world.A(new Vector2(0, 0.1f));
        // This subtracts on every reset, so the height keeps shrinking: after two resets it is 6
        // lower.
        GameRenderer.tableHeight -= 3;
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
        } else if ("MiddleRollovers".equals(e.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            TableController.delayTimers(90000);
            TableController.showMessage("Sinking Deeper", 2000);
            TableController.activateIndicators(1);
            // Each MiddleRollovers completion steps MultiBallRollovers. The completing step starts
            // a 60000 multiball and resets speed, but does not stop gameState.
            Rollover multiball = (Rollover) TableController.findObject("MultiBallRollovers");
            if (multiball != null && !multiball.isComplete()) {
                multiball.advance();
                if (multiball.isComplete()) {
                    TableController.startMultiball(60000);
                    multiball.complete();
                    TableController.resetSpeed();
                }
            }
        } else if ("BottomRollovers".equals(e.id)) {
            ((WallElement) TableController.findObject("BallSaver-right")).setEnabled(false);
            ((WallElement) TableController.findObject("BallSaver-left")).setEnabled(false);
            TableController.delayTimers(80000);
            TableController.showMessage("80k + savers", 3000);
        }
    }

    @Override
    public final void onTargetEvent(DropTargetGroupElement e) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allDropTargetsInGroupHit: elementid:" + e.id);
        TableController.targetSound.play(TableController.soundVolume);
        TableController.addTime(1200);
        if ("TopLeft".equals(e.id)) {
            ((WallElement) TableController.findObject("BallSaver-left")).setEnabled(false);
            TableController.showMessage("Left Save On", 2000);
            activateIndicatorRollovers();
        } else if ("TopRight".equals(e.id)) {
            ((WallElement) TableController.findObject("BallSaver-right")).setEnabled(false);
            TableController.showMessage("Right Save On", 2000);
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
                        // The barrier call runs 600 later only if the sensed ball is still last in
                        // balls.
                        int index = TableController.balls.size();
                        if (index > 0 && TableController.balls.get(index - 1).equals(ball)) {
                            setLaunchBarrierEnabled(true);
                        }

                    }
                });
            }

        }
    }


    @Override
    public final void onStart() {
        // The scale is applied on every start, before the barrier is set.
        ZPinball.camera.setZoom(1.3f);
        setLaunchBarrierEnabled(false);
    }

    @Override
    public final void onEngaged(boolean engaged) {
        // A missing hiddenFE1 is caught and logged, leaving hiddenFE2 unchanged.
        try {
            TableController.findObject("hiddenFE1").setEnabled(engaged);
            TableController.findObject("hiddenFE2").setEnabled(engaged);
        } catch (NullPointerException npe) {
            AppContext.logger.log("ZPinball", "hidden flipperelement not found");
        }
    }

    @Override
    public final void onPause() {
        setLaunchBarrierEnabled(false);
    }

    /**
     * Despite its name, this steps DarkModeRollovers. Both top target groups call it, and the
     * completing call starts dark mode and resets speed.
     */
    public final void activateIndicatorRollovers() {
        TableController.activateIndicators(0);
        Rollover e = (Rollover) TableController.findObject("DarkModeRollovers");
        if (e != null && !e.isComplete()) {
            e.advance();
            if (e.isComplete()) {
                TableController.startDarkMode();
                e.complete();
                TableController.resetSpeed();
            }
        }
    }

    /**
     * Logs on every call, not only in debug. true disables the "LaunchBarrier" wall element and
     * false enables it.
     */
    public final void setLaunchBarrierEnabled(boolean enable) {
        AppContext.logger.log("ZPinball", "delegate6 setLaunchBarrierEnabled");
        WallElement lb = (WallElement) TableController.findObject("LaunchBarrier");
        if (lb != null) lb.setEnabled(!enable);
    }


}
