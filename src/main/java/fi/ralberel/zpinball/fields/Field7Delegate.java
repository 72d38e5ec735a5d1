/*
 * Reacts to game loop callbacks for one table. A rollover completion gets the sound, 1200 bonus,
 * group completion, a multiplier step and a speed increase before its branch by id. A drop target
 * completion gets the sound and 1200 bonus before its branch and a multiplier step after it. Each
 * progress group advances once per qualifying completion and acts once when it reports complete.
 * The barrier sensor calls setLaunchBarrierEnabled with false and schedules a true call 600 later.
 */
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
 * Table rules for field 7. A tilt replaces the background. Drop target groups feed
 * dark mode progress and middle rollovers feed multiball.
 */
public class Field7Delegate extends BodyStepListener {

    @Override
    public final void onTilt() {
        GameRenderer.backgroundTexture = null;
        // The texture is stored in backgroundTexture and wrapped by the new backgroundSprite in one
        // expression. The sprite is then sized to the current table.
        GameRenderer.backgroundSprite = new Lamp(GameRenderer.backgroundTexture = new Texture(new FileLoader(AppContext.context.assets, "graphics/deep_op3_blank.jpg", FileLoader.INTERNAL), 0, false));
        GameRenderer.backgroundSprite.setSize(TableController.currentTable.width, TableController.currentTable.height);
        // World gravity is replaced with (0, 0.1), and nothing in this class restores it after the
        // tilt.
        TableController.world.setGravity(new Vector2(0, 0.1f));
        // This subtracts on every tilt, so the height keeps shrinking: after two tilts it is 6
        // lower.
        GameRenderer.tableHeight -= 3;
    }


    @Override
    public final void onRolloverGroupComplete(Rollover rollover) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allRolloversInGroupActivated: elementid:" + rollover.id);
        TableController.bumpSound.play(TableController.soundVolume);
        TableController.addBonus(1200);
        // Shared reward before the branch by id. An unmatched id gets only this.
        rollover.complete();
        TableController.gameState.increaseMultiplier();
        TableController.increaseSpeed();
        if ("ExtraBallRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ExtraBallRollovers activated");
            TableController.showMessage("Extra Ball + 30k", 3000);
            TableController.addFlatPoints(30000);
            TableController.gameState.awardExtraBall();
        } else if ("MiddleRollovers".equals(rollover.id)) {
            if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "BottomRollovers activated");
            TableController.addFlatPoints(90000);
            TableController.showMessage("Sinking Deeper", 2000);
            // Indicator index 1 here, while activateDarkModeRollovers uses 0.
            TableController.activateIndicators(1);
            // Each MiddleRollovers completion steps MultiBallRollovers. The completing step starts
            // a 60000 multiball and resets speed, but does not advance the level.
            Rollover multiball = (Rollover) TableController.findElement("MultiBallRollovers");
            // A missing MultiBallRollovers element skips the step, but the 90000 points and the
            // message above still apply.
            if (multiball != null && !multiball.isComplete()) {
                multiball.advance();
                if (multiball.isComplete()) {
                    TableController.startMultiball(60000);
                    multiball.complete();
                    TableController.resetSpeed();
                }
            }
        } else if ("BottomRollovers".equals(rollover.id)) {
            ((WallElement) TableController.findElement("BallSaver-right")).setEnabled(false);
            ((WallElement) TableController.findElement("BallSaver-left")).setEnabled(false);
            // BottomRollovers switches both saver walls, whereas each top drop group switches one
            // side.
            TableController.addFlatPoints(80000);
            TableController.showMessage("80k + savers", 3000);
        }
    }

    @Override
    public final void onDropTargetsDown(DropTargetGroupElement group) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "Field5Delegate:allDropTargetsInGroupHit: elementid:" + group.id);
        TableController.targetSound.play(TableController.soundVolume);
        TableController.addBonus(1200);
        // TopLeft and TopRight each count as one DarkModeRollovers advance. If the group needs two
        // advances, downing both top groups once starts dark mode. Other ids get only the sound,
        // bonus and multiplier step.
        if ("TopLeft".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-left")).setEnabled(false);
            TableController.showMessage("Left Save On", 2000);
            activateDarkModeRollovers();
        } else if ("TopRight".equals(group.id)) {
            ((WallElement) TableController.findElement("BallSaver-right")).setEnabled(false);
            TableController.showMessage("Right Save On", 2000);
            activateDarkModeRollovers();
        }

        TableController.gameState.increaseMultiplier();
    }

    @Override
    public final void onBallContact(final SensorElement sensor, final Body ball) {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "ballInSensorRange:" + sensor.id);
        // A positive output hands the ball to ballOutput with a 25 vibration. Only
        // LaunchBarrierSensor is handled otherwise.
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
                        // Calls with true only if the touching ball is still the last entry in
                        // TableController.balls. An empty list or a ball added within the 600
                        // window leaves the false call in place.
                        if (count > 0 && TableController.balls.get(count - 1).equals(ball)) {
                            setLaunchBarrierEnabled(true);
                        }

                    }
                });
            }

        }
    }


    @Override
    public final void onStart() {
        // The zoom is set each time a game starts, and nothing in this class sets it back.
        ZPinball.camera.setZoom(1.3f);
        setLaunchBarrierEnabled(false);
    }

    @Override
    public final void onMultiball(boolean engaged) {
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

    /**
     * Steps DarkModeRollovers. Both top target groups call it, and the
     * completing call starts dark mode and resets speed.
     */
    public final void activateDarkModeRollovers() {
        // Indicator 0 is set on every call, even after the group has completed.
        TableController.activateIndicators(0);
        Rollover steps = (Rollover) TableController.findElement("DarkModeRollovers");
        // If DarkModeRollovers is missing, only the indicator call takes effect.
        if (steps != null && !steps.isComplete()) {
            steps.advance();
            if (steps.isComplete()) {
                TableController.startDarkMode();
                steps.complete();
                TableController.resetSpeed();
            }
        }
    }

    /**
     * Logs on every call, not only in debug. true raises the "LaunchBarrier" wall element and
     * false retracts it.
     */
    public final void setLaunchBarrierEnabled(boolean enable) {
        AppContext.logger.log("ZPinball", "delegate6 setLaunchBarrierEnabled");
        WallElement launchBarrier = (WallElement) TableController.findElement("LaunchBarrier");
        if (launchBarrier != null) launchBarrier.setEnabled(!enable);
    }


}
