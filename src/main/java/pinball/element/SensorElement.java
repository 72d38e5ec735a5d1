/*
 * Defines a table area that reports ball contact without blocking the ball. configure reads one of
 * four parameter layouts: a scaled-string circle, a scaled-string rectangle, a list circle or a
 * list rectangle. It fills the bounds and circle fields and builds a single Box2D body whose first
 * fixture becomes a sensor. onCollision hands each contact to the table delegate, and initialize
 * gives the fixture a visual only in field-editor mode.
 */
package pinball.element;

import app.core.AppContext;
import app.core.BodyFactory;
import app.core.NumberUtil;
import app.game.RenderContext;
import app.game.GameRenderer;
import app.game.TableController;
import app.game.TextUtils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;

import visual.ElementVisual;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SensorElement extends GameElement {

	/**
	 * Sole physics body; getBodies exposes it through the singleton set in bodies.
	 */
	public Body body;
	public Set bodies;
	public float minX;
	public float maxX;
	public float minY;
	public float maxY;
	public float centerX;
	public float centerY;
	public float radiusSquared;
	/**
	 * True for both circle layouts, which makes configure build a circle body instead of a box.
	 */
	public boolean circular = false;
	/**
	 * Stays 0 unless a string layout supplies a parseable output value; the list layouts never set
	 * it.
	 */
	public int output;

	@Override
	public final void configure(final Map params, final World world) {
		// Both centre keys select the string circle form; the string rectangle form needs Start X
		// and Start Y, and anything else falls through to the list forms.
		if (params.containsKey("Center Y") && params.containsKey("Center X")) {
			circular = true;
			centerX = TextUtils.parseScaledFloat((String) params
					.get("Center X"), 0);
			centerY = TextUtils.parseScaledFloat((String) params
					.get("Center Y"), 0);
			final float radius = NumberUtil.toFloat(
					Float.parseFloat((String) params.get("Radius")), 0);
			// A missing or non-integer value is swallowed, which leaves output at its previous
			// value.
			try {
				output = Integer.parseInt((String) params.get("output"));
			} catch (final Exception e) {
			}
			radiusSquared = radius * radius;
			// The box reaches half the radius on each side: radius 2 gives radiusSquared 4 and
			// bounds from centerX-1 to centerX+1.
			minX = centerX - radius / 2;
			maxX = centerX + radius / 2;
			minY = centerY - radius / 2;
			maxY = centerY + radius / 2;
		} else if (params.containsKey("Start X") && params.containsKey("Start Y")) {
			minX = TextUtils.parseScaledFloat((String) params
					.get("Start X"), 0);
			maxX = TextUtils.parseScaledFloat((String) params
					.get("End X"), 0);
			minY = TextUtils.parseScaledFloat((String) params
					.get("Start Y"), 0);
			maxY = TextUtils.parseScaledFloat((String) params
					.get("End Y"), 0);
			try {
				output = Integer.parseInt((String) params.get("output"));
			} catch (final Exception e) {
			}
		} else if (params.containsKey("center") && params.containsKey("radius")) {
			circular = true;
			final List<Object> center = ((List<Object>) params
					.get("center"));
			centerX = NumberUtil.toFloat(center.get(0), 0);
			centerY = NumberUtil.toFloat(center.get(1), 0);
			final float radius = NumberUtil.toFloat(params.get("radius"), 0);
			radiusSquared = radius * radius;
			minX = centerX - radius / 2;
			maxX = centerX + radius / 2;
			minY = centerY - radius / 2;
			maxY = centerY + radius / 2;
		} else {
			// Final fallback expects a list ordered minX, minY, maxX, maxY.
			final List<Object> rect = ((List<Object>) params.get("rect"));
			minX = NumberUtil.toFloat(rect.get(0), 0);
			minY = NumberUtil.toFloat(rect.get(1), 0);
			maxX = NumberUtil.toFloat(rect.get(2), 0);
			maxY = NumberUtil.toFloat(rect.get(3), 0);
		}
		// The circle radius is recovered as the square root of radiusSquared, so radius 2 comes
		// back as 2; the box form uses the four bounds instead.
		body = circular ? BodyFactory.createCircleBody(world, centerX, centerY,
				(float) Math.sqrt(radiusSquared)) : BodyFactory.createPolygonBody(world, minX,
				minY, maxX, maxY, -1, 4);
		// A sensor fixture reports contacts but lets the ball pass through.
		body.fixtures.get(0).setSensor();
		bodies = Collections.singleton(body);
	}

	@Override
	public final void onCollision(final Body ball, final Body other) {
		// All contact handling is left to the table delegate, which receives this element and the
		// ball.
		TableController.tableDelegate.onBallContact(this, ball);

		if (ZPinball.debugEnabled) {
			AppContext.logger
					.log("zpinball",
							"--------------------------SENSORELEMENT - handleCollision---------------------------");
		}
	}
	@Override
	public final void prepare(final RenderContext context) {

	}

	@Override
	public final boolean isFlipper() {
		return false;
	}

	@Override
	public final void initialize(final RenderContext context) {
		final GameRenderer renderer = (GameRenderer) context;
	
		// Visuals are created only in field-editor mode; during play the sensor fixture gets no
		// userData.
		if (ZPinball.fieldEditor) {
			renderer.spritePool[renderer.activeSpriteCount] = new ElementVisual(
					renderer.flipperTexture);
			renderer.spritePool[renderer.activeSpriteCount].zOrder = 0;

			if (ZPinball.debugEnabled) {
				AppContext.logger.log("initSensorElement", "body:" + body.getPositionVector().y);
			}

			// Links the new visual to the fixture, then advances the renderer's shared slot
			// counter so the next element uses the following slot.
			body.fixtures.get(0).userData = renderer.spritePool[renderer.activeSpriteCount++];
		}
	}

	@Override
	public final Collection<Body> getBodies() {
		return bodies;
	}

	@Override
	public final void onRemove() {

	}

}
