/*
 * Represents one straight wall segment that can also kick the ball, retract or reappear when hit,
 * remove the ball from play, or mark it as back in the launch lane. configure reads either scaled
 * string parameters, chosen when Layer is present, or list and number parameters. It builds one
 * body, which is thick unless chain is set. onCollision applies the flags in a fixed order and,
 * for kicks above 1.8, pushes the ball away from the wall. setEnabled switches the body on or off
 * and, after a restart, dims or lights its visual.
 */
package pinball.element;

import app.core.AppContext;
import app.core.BodyFactory;
import app.core.NumberUtil;
import app.game.RenderContext;
import app.game.Defaults;
import app.game.GameRenderer;
import app.game.ListState;
import app.game.ScoreTracker;
import app.game.TableController;
import app.game.TextUtils;

import geometry.PlanarVector;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;

import visual.ElementVisual;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WallElement extends GameElement {

	/**
	 * Shared impulse vector, overwritten by every kick.
	 */
	public static PlanarVector scratchVector = new PlanarVector();
	public String texture = null;
	public float startX, startY, endX, endY, kickStrength, kick,
			boundsStartX, boundsStartY, boundsEndX, boundsEndY;
	public boolean retractOnHit = false, enableOnHit = false, kill;
	public Body body;
	public Set bodies;
	public boolean rotates = false;
	public boolean launchChecker = false;
	public float width = 0.2f;
	/**
	 * Holds -1 until configure runs; the Layer form sets it from moveDirection or falls back to 0.
	 */
	public int moveDirection = -1;

	@Override
	public final void configure(final Map params, final World world) {
		// Default bounce for the Layer form when Restitution is absent; the list form always reads
		// restitution and defaults it to 0.
		float restitution = 0.3f;

		if (params.containsKey("Layer")) {
			startX = TextUtils.parseScaledFloat((String) params
					.get("Start X"), 0);
			startY = TextUtils.parseScaledFloat((String) params
					.get("Start Y"), 0);
			endX = TextUtils.parseScaledFloat((String) params
					.get("End X"), 0);
			endY = TextUtils.parseScaledFloat((String) params
					.get("End Y"), 0);
		
			if (params.containsKey("Restitution")) {
				restitution = TextUtils.parseScaledFloat((String) params
						.get("Restitution"), 0);
			}
			if (params.containsKey("Width")) {
				width = TextUtils.parseScaledFloat((String) params
						.get("Width"), 0);
			} else {
				width = Defaults.defaultWidth;
			}
			try {
				moveDirection = Integer.parseInt((String) params
						.get("moveDirection"));
			} catch (final Exception e) {
				moveDirection = 0;
			}
			// Optional bounds box; when it is absent, the bounds fields stay 0.
			if (params.containsKey("startx")) {
				boundsStartX = TextUtils.parseScaledFloat((String) params
						.get("startx"), 0);
				boundsEndX = TextUtils.parseScaledFloat((String) params
						.get("endx"), 0);
				boundsStartY = TextUtils.parseScaledFloat((String) params
						.get("starty"), 0);
				boundsEndY = TextUtils.parseScaledFloat((String) params
						.get("endy"), 0);
			}
			if (params.containsKey("rotate")) {
				rotates = true;
			}

		} else {
			final List<Object> position = ((List<Object>) params
					.get("position"));

			startX = NumberUtil.toFloat(position.get(0), 0);
			startY = NumberUtil.toFloat(position.get(1), 0);
			endX = NumberUtil.toFloat(position.get(2), 0);
			endY = NumberUtil.toFloat(position.get(3), 0);
			restitution = NumberUtil.toFloat(params.get("restitution"), 0);
		}
		if (params.containsKey("texture")) {
			this.texture = (String) params.get("texture");
		}

		// A chain wall uses the plain segment body, which takes no width or restitution arguments.
		if(!Boolean.TRUE.equals(params.get("chain"))){
			body = BodyFactory.createThickSegmentBody(world, startX,
				startY, endX, endY, restitution, width);
		} else {
			body = BodyFactory.createSegmentBody(world, startX, startY, endX, endY);
		}

		if (params.containsKey("Retractable")) {
			body.setActive(false);
		}

		bodies = Collections.singleton(body);

		kickStrength = kick = NumberUtil.toFloat(params.get("kick"), 0);

		kill = Boolean.TRUE.equals(params.get("kill"));
		retractOnHit = Boolean.TRUE.equals(params
				.get("retractWhenHit"));
		enableOnHit = Boolean.TRUE.equals(params.get("enableWhenHit"));
		launchChecker = Boolean.TRUE.equals(params.get("isLaunchChecker"));
		// disabled calls setEnabled(true), which deactivates the body.
		if (Boolean.TRUE.equals(params.get("disabled"))) {
			setEnabled(true);
		}
	}

	public final void onCollision(final Body ball, final Body element) {
		if (ZPinball.debugCollision) {
			AppContext.logger.log("zbinball",
					"WallElement - handleCollision");
		}
		// When both retract flags are set, the wall stays active because the second call undoes
		// the first.
		if (retractOnHit) {
			setEnabled(true);
		}
		if (enableOnHit) {
			setEnabled(false);
		}
		// Moves the ball from the active list to the free list and flags its state as waiting for
		// launch; the rest of the handling still runs afterwards.
		if (launchChecker) {
			((ListState) ball.userData).waitingForLaunch = true;

			TableController.balls.remove(ball);
			TableController.freeBalls.add(ball);

		}
		// A killed ball is moved to (0, -1) with angle 0 and gets no kick.
		if (kill) {
			ball.setTransform(0, -1, 0);
			return;
		}
		PlanarVector impulse = null;

		// The impulse is the wall normal (endY-startY, startX-endX) scaled to kick plus a random
		// value from 0 to 1. For a wall from (0,0) to (4,0) with kick 2, the push is (0, -2 to
		// -3), which is then flipped to point toward a ball above the wall at (2, 1).
		if (kick > 1.8F) { // A flipper
			final float dy = endY - startY;
			final float dx = startX - endX;
			final float length = (float) Math.sqrt(dx * dx + dy * dy);
			final float scale = (kick + (float) Math.random()) / length;
			float x = dy * scale;
			float y = dx * scale;
			final PlanarVector offset = ball.getPosition();

			offset.subtract(startX, startY);
			if (offset.x * x + offset.y * y < 0) {
				x = -x;
				y = -y;
			}
			impulse = scratchVector;
			impulse.x = x;
			impulse.y = y;
		}
		// Walls with a kick of 1.8 or less only get the flag handling above.
		if (impulse != null) {
			TableController.kickerSound.play(TableController.soundVolume);
			TableController.dispatchBallEvent(element, 1);
			TableController.vibrate(50);
			ball.applyLinearImpulse(impulse, ball.getWorldCenter(), true);
		}
	}

	/**
	 * Uses the same threshold that decides whether onCollision kicks.
	 */
	public final boolean isFlipper() {
		return kick > 1.8F;
	}

	@Override
	public final void prepare(final RenderContext context) {

	}

	public final void initialize(final RenderContext context) {
		final GameRenderer renderer = (GameRenderer) context;

		if (ZPinball.debugRender) {
			AppContext.logger.log("initwallElement", "" + bodies.size());
		}
		// Overwrites the renderer's shared slingshot texture, so later walls without their own
		// texture reuse this one.
		if (texture != null) {
			renderer.slingshotTexture = renderer.textureCache
					.get(texture);
		}
		renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(
				renderer.slingshotTexture);
		renderer.spriteBuffer[renderer.spriteIndex].zOrder = 1;
		// Intensity is 1 when the body is active and 0 otherwise. The table type is applied only in the
		// first case.
		if (body.isActive()) {
			renderer.spriteBuffer[renderer.spriteIndex].setIntensity(1); // Enabled.
			if (TableController.currentTable.colorIndex != 0) {
				renderer.spriteBuffer[renderer.spriteIndex]
						.setType(GameRenderer.colorFromIndex(TableController.currentTable.colorIndex));
			}
		} else {

			renderer.spriteBuffer[renderer.spriteIndex].setIntensity(0); // Disabled.
		}
		// setEnabled casts this userData back to ElementVisual when it changes the intensity.
		body.fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
		renderer.spriteBuffer[renderer.spriteIndex].zOrder = 2;
		// Retracting walls are tracked in renderer.sprites, and rotating ones in staticSprites.
		if (retractOnHit) {
			renderer.sprites.add(body);
		}
		if (rotates) {
			GameRenderer.staticSprites.add(this);
		}
		++renderer.spriteIndex;
	}

	@Override
	public final void setEnabled(final boolean retract) {
		// Does nothing when the body is already in the requested state, so repeated hits leave the
		// visual alone.
		if (retract == !body.isActive()) {
			return;
		}

		body.setActive(!retract);
		// The visual is updated only when ScoreTracker.restarted is set.
		if (ScoreTracker.restarted) {
			((ElementVisual) body.fixtures.get(0).userData)
					.setIntensity(retract ? 0 : 1);
		}
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public final Collection getBodies() {
		return bodies;
	}

}
