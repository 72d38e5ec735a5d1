package pinball.element;

import app.core.AppContext;
import app.core.BodyFactory;
import app.core.NumberUtil;
import app.game.Context2;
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

/**
 * A single straight thick segment with optional kick, kill, retract or enable on hit, and
 * launch-check behaviour.
 */
public final class WallElement extends GameElement {

	public static PlanarVector tmpVector = new PlanarVector();
	public String texture = null;
	public float startX, startY, endX, endY, kickStrength, kick,
			boundsStartX, boundsStartY, boundsEndX, boundsEndY;
	public boolean retractOnHit = false, enableOnHit = false, kill;
	public Body body;
	public Set bodies;
	public boolean rotates = false;
	public boolean launchChecker = false;
	public float width = 0.2f;
	public int moveDirection = -1;

	@Override
	public final void configure(final Map obj, final World world) {
		float restfriction = 0.3f;

		// "Layer" selects the string-key layout. Otherwise "position" must be a list of start x,
		// start y, end x, end y.
		if (obj.containsKey("Layer")) {
			startX = TextUtils.parseScaledFloat((String) obj
					.get("Start X"), 0);
			startY = TextUtils.parseScaledFloat((String) obj
					.get("Start Y"), 0);
			endX = TextUtils.parseScaledFloat((String) obj
					.get("End X"), 0);
			endY = TextUtils.parseScaledFloat((String) obj
					.get("End Y"), 0);
		
			if (obj.containsKey("Restitution")) {
				restfriction = TextUtils.parseScaledFloat((String) obj
						.get("Restitution"), 0);
			}
			if (obj.containsKey("Width")) {
				width = TextUtils.parseScaledFloat((String) obj
						.get("Width"), 0);
			} else {
				width = Defaults.defaultWidth;
			}
			// In this layout a missing or invalid value gives 0. The numeric layout keeps the
			// field default of -1.
			try {
				moveDirection = Integer.parseInt((String) obj
						.get("moveDirection"));
			} catch (final Exception e) {
				moveDirection = 0;
			}
			// The bounds are read only when "startx" is present; otherwise they stay 0.
			if (obj.containsKey("startx")) {
				boundsStartX = TextUtils.parseScaledFloat((String) obj
						.get("startx"), 0);
				boundsEndX = TextUtils.parseScaledFloat((String) obj
						.get("endx"), 0);
				boundsStartY = TextUtils.parseScaledFloat((String) obj
						.get("starty"), 0);
				boundsEndY = TextUtils.parseScaledFloat((String) obj
						.get("endy"), 0);
			}
			if (obj.containsKey("rotate")) {
				rotates = true;
			}

		} else {
			final List<Object> v = ((List<Object>) obj
					.get("position"));

			startX = NumberUtil.toFloat(v.get(0), 0);
			startY = NumberUtil.toFloat(v.get(1), 0);
			endX = NumberUtil.toFloat(v.get(2), 0);
			endY = NumberUtil.toFloat(v.get(3), 0);
			restfriction = NumberUtil.toFloat(obj.get("restitution"), 0);
		}
		if (obj.containsKey("texture")) {
			this.texture = (String) obj.get("texture");
		}

		if(!Boolean.TRUE.equals(obj.get("chain"))){
			body = BodyFactory.createThickSegmentBody(world, startX,
				startY, endX, endY, restfriction, width);
		} else {
			body = BodyFactory.createSegmentBody(world, startX, startY, endX, endY);
		}

		if (obj.containsKey("Retractable")) {
			body.p(false);
		}

		bodies = Collections.singleton(body);

		kickStrength = kick = NumberUtil.toFloat(obj.get("kick"), 0);

		kill = Boolean.TRUE.equals(obj.get("kill"));
		retractOnHit = Boolean.TRUE.equals(obj
				.get("retractWhenHit"));
		enableOnHit = Boolean.TRUE.equals(obj.get("enableWhenHit"));
		launchChecker = Boolean.TRUE.equals(obj.get("isLaunchChecker"));
		if (Boolean.TRUE.equals(obj.get("disabled"))) {
			setEnabled(true);
		}
	}

	public final void onCollision(final Body ball, final Body element) {
		if (ZPinball.debugCollision) {
			AppContext.logger.log("zbinball",
					"WallElement - handleCollision");
		}
		if (retractOnHit) {
			setEnabled(true);
		}
		if (enableOnHit) {
			setEnabled(false);
		}
		// The ball moves from balls to freeBalls and is marked dirty. The kill and kick checks
		// below still run.
		if (launchChecker) {
			((ListState) ball.f).dirty = true;

			TableController.balls.remove(ball);
			TableController.freeBalls.add(ball);

		}
		// Returning here means a killed ball is never kicked.
		if (kill) {
			ball.y(0, -1, 0);
			return;
		}
		PlanarVector toAdd = null;

		// The same threshold as isFlipper. (dy, dx) is perpendicular to the wall. For a wall from
		// (0,0) to (4,0) the push is (0, -(kick+r)), with r in [0,1), and it is then flipped
		// toward the ball's side.
		if (kick > 1.8F) { // A flipper
			final float dy = endY - startY;
			final float dx = startX - endX;
			final float velocity = (float) Math.sqrt(dx * dx + dy * dy);
			final float toMS = (kick + (float) Math.random()) / velocity;
			float x = dy * toMS;
			float y = dx * toMS;
			final PlanarVector v = ball.i();

			v.subtract(startX, startY);
			if (v.x * x + v.y * y < 0) {
				x = -x;
				y = -y;
			}
			toAdd = tmpVector;
			toAdd.x = x;
			toAdd.y = y;
		}
		if (toAdd != null) {
			TableController.kickerSound.play(TableController.soundVolume);
			TableController.dispatchBallEvent(element, 1);
			TableController.vibrate(50);
			ball.b(toAdd, ball.l(), true);
		}
	}

	public final boolean isFlipper() {
		return kick > 1.8F;
	}

	@Override
	public final void prepare(final Context2 c) {

	}

	public final void initialize(final Context2 c) {
		final Body body = this.body;
		final GameRenderer renderer = (GameRenderer) c;

		if (ZPinball.debugRender) {
			AppContext.logger.log("initwallElement",
					new StringBuilder().append("").append(bodies.size())
							.toString());
		}
		if (texture != null) {
			renderer.slingshotTexture = renderer.textureCache
					.get(texture);
		}
		renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(
				renderer.slingshotTexture);
		renderer.spriteBuffer[renderer.spriteIndex].zOrder = 1;
		// Intensity is 1 when n() is true and 0 otherwise. The table type is applied only in the
		// first case.
		if (body.n()) {
			renderer.spriteBuffer[renderer.spriteIndex].setIntensity(1); // Enabled.
			if (TableController.currentTable.typeIndex != 0) {
				renderer.spriteBuffer[renderer.spriteIndex]
						.setType(GameRenderer.typeFromIndex(TableController.currentTable.typeIndex));
			}
		} else {

			renderer.spriteBuffer[renderer.spriteIndex].setIntensity(0); // Disabled.
		}
		body.d.get(0).d = renderer.spriteBuffer[renderer.spriteIndex];
		renderer.spriteBuffer[renderer.spriteIndex].zOrder = 2;
		// Retracting walls go into renderer.sprites and rotating walls into staticSprites.
		if (retractOnHit) {
			renderer.sprites.add(body);
		}
		if (rotates) {
			GameRenderer.staticSprites.add(this);
		}
		++renderer.spriteIndex;
	}

	@Override
	public final void setEnabled(final boolean enabled) {
		// Does nothing when the state already matches. The sprite intensity is updated only while
		// ScoreTracker.restarted is set.
		if (enabled == !body.n()) {
			return;
		}

		body.p(!enabled);
		if (ScoreTracker.restarted) {
			((ElementVisual) body.d.get(0).d)
					.setIntensity(enabled ? 0 : 1);
		}
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		final WallElement element = (WallElement) super.clone();
		return element;
	}

	@Override
	public final Collection getBodies() {
		return bodies;
	}

}
