/*
 * Builds a wall shaped as an elliptical arc out of thick straight segment bodies, one for each
 * equal angular step between startAngle and endAngle. configure accepts either scaled string
 * parameters or list and number parameters, and stores each segment's endpoints in segmentCoords
 * beside its body. initialize attaches one sprite per body; arcs that retract on hit are drawn
 * with the drop-target texture and registered as renderer flashers. On contact, a kicking or
 * retracting arc pushes the ball and scores. setEnabled then toggles every segment, and once a
 * whole group of flashers is down it re-raises the group and may award a group bonus.
 */
package pinball.element;

import app.core.AppContext;
import app.core.BodyFactory;
import app.core.NumberUtil;
import app.game.RenderContext;
import app.game.Defaults;
import app.game.GameRenderer;
import app.game.TableController;
import app.game.TextUtils;

import geometry.PlanarVector;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;

import visual.ElementVisual;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class WallArcElement extends GameElement {
	/**
	 * Shared by all instances and overwritten by every kick.
	 */
	public static PlanarVector scratchVector = new PlanarVector();
	/**
	 * Counts constructions for the whole process and is never decremented; it is only logged.
	 */
	public static int instanceCount = 0;
	public ArrayList<Body> bodies;
	public ArrayList<float[]> segmentCoords;
	public String texture;
	public boolean retractOnHit;
	public boolean enableOnHit;
	public float centerX, centerY, xRadius, yRadius;
	public float length;
	public float width = 0.2f;
	/**
	 * Flasher group id; setEnabled compares it across renderer.flashers to decide when a set of
	 * targets is complete.
	 */
	public int group;
	public float kick;
	public float kickStrength;
	public float startAngle;
	public float endAngle;

	public WallArcElement() {

		bodies = new ArrayList<Body>();
		segmentCoords = new ArrayList<float[]>();
		texture = null;
		width = 0.2f;
		instanceCount++;

		if (ZPinball.debugRender) {
			AppContext.logger.log("Z", "WallArcElement instaces: " + instanceCount);
		}
	}

	@Override
	public final void configure(final Map params, final World world) {
		Number segments = null;
		if (params.containsKey("Center X")) {
			centerX = TextUtils.parseScaledFloat((String) params
					.get("Center X"), 0);
			centerY = TextUtils.parseScaledFloat((String) params
					.get("Center Y"), 0);
			length = TextUtils.parseScaledFloat((String) params
					.get("Length"), 0);
			final String layer = (String) params.get("Layer");

			// The group digit is the character before the trailing D, so a layer of L4D gives
			// group 4; other layers leave group at 0.
			if (layer.endsWith("D")) {
				this.group = Integer.parseInt(layer.substring(
						layer.length() - 2, layer.length() - 1));
			}
			if (params.containsKey("Width")) {
				width = TextUtils.parseScaledFloat((String) params
						.get("Width"), 0);
			} else {
				width = Defaults.defaultWidth;
			}
			if (params.containsKey("Radius")) {
				final float radius = TextUtils.parseScaledFloat((String) params
						.get("Radius"), 0);

				xRadius = radius;
				yRadius = radius;
			} else {
				xRadius = TextUtils.parseScaledFloat((String) params
						.get("xradius"), 0);
				yRadius = TextUtils.parseScaledFloat((String) params
						.get("yradius"), 0);
			}
			// An explicit segment count wins; otherwise the checks below run in order and the last
			// match holds, so a length of 3.0 ends at 3 segments and a length of 7 ends at 6.
			try {
				segments = Integer.parseInt((String) params
						.get("segments"));
			} catch (final Exception e) {
				segments = 10;

				if (length < 1.8) {
					segments = 1;
				}
				if (length >= 1.8) {
					segments = 2;
				}
				if (length > 2.5) {
					segments = 3;
				}

				if (length > 4.0F) {
					segments = 4;
				}
				if (length > 6.0F) {
					segments = 6;
				}
			}
			// Total Angle is added to Start Angle, so the sweep is relative; a parse failure stops
			// at the failing angle and leaves the remaining angle fields unchanged.
			try {
				// Degrees to radians.
				startAngle = NumberUtil.toFloat(
						Float.parseFloat((String) params.get("Start Angle")), 0)
						* 0.017453292F;

				endAngle = startAngle + NumberUtil.toFloat(
						Float.parseFloat((String) params.get("Total Angle")), 0)
						* 0.017453292F;
			} catch (final Exception e) {
			}
		} else {
			final List<Object> center = (List<Object>) params
					.get("center");

			centerX = NumberUtil.toFloat(center.get(0), 0);
			centerY = NumberUtil.toFloat(center.get(1), 0);

			if (params.containsKey("radius")) {
				final float radius = NumberUtil.toFloat(params.get("radius"), 0);

				xRadius = radius;
				yRadius = radius;
			} else {
				xRadius = NumberUtil.toFloat(params.get("xradius"), 0);
				yRadius = NumberUtil.toFloat(params.get("yradius"), 0);
			}
			// Here segments may be null, which selects 5 segments below; minangle and maxangle are
			// absolute angles rather than a sweep.
			segments = (Number) params.get("segments");
			startAngle = NumberUtil.toFloat(params.get("minangle"), 0) * 0.017453292F;
			endAngle = NumberUtil.toFloat(params.get("maxangle"), 0) * 0.017453292F;
		}
		int segmentCount = segments != null ? segments.intValue() : 5;

		final float angleSpread = endAngle - startAngle;

		// Segment i covers the i-th equal slice of the sweep: from 0 to pi/2 with 3 segments,
		// segment 1 runs from pi/6 to pi/3.
		for (int i = 0; i < segmentCount; ++i) {
			final float a0 = startAngle + angleSpread * i
					/ segmentCount;
			final float a1 = startAngle + angleSpread * (i + 1)
					/ segmentCount;
			// Separate x and y radii place the points on an axis-aligned ellipse; equal radii give
			// a circle.
			final float x0 = centerX + xRadius * (float) Math.cos(a0);
			final float y0 = centerY + yRadius * (float) Math.sin(a0);
			final float x1 = centerX + xRadius * (float) Math.cos(a1);
			final float y1 = centerY + yRadius * (float) Math.sin(a1);
			final Body body = BodyFactory.createThickSegmentBody(world, x0, y0,
					x1, y1, 0.3f, width);

			// Only the presence of the key matters, not its value.
			if (params.containsKey("disabled")) {
				body.setActive(false);
			}
			retractOnHit = Boolean.TRUE.equals(params
					.get("retractWhenHit"));
			enableOnHit = Boolean.TRUE.equals(params.get("enableWhenHit"));
			kick = NumberUtil.toFloat(params.get("kick"), 0);
			kickStrength = kick;
			bodies.add(body);
			// segmentCoords stays index-aligned with bodies.
			segmentCoords.add(new float[] { x0, y0, x1, y1 });
		}
		if (params.containsKey("texture")) {
			texture = (String) params.get("texture");
		}
	}
	public final void onCollision(final Body ball, final Body segment) {
		if (ZPinball.debugCollision) {
			AppContext.logger.log("zbinball",
					"WallArcElement - handleCollision");
		}
		// A kick or a retracting arc plays the kicker sound, dispatches event 1 and adds 4567
		// points. The push has magnitude kick and points along the segment body's position from
		// the origin: a position of (3, 4) with kick 10 gives scale 2 and an impulse of (6, 8).
		if (kick > 0 || retractOnHit) {
			TableController.kickerSound.play(TableController.soundVolume);
			TableController.dispatchBallEvent(segment, 1);

			TableController.vibrate(25);
			TableController.addFlatPoints(4567);

			final float segmentX = segment.getPosition().x;
			final float segmentY = segment.getPosition().y;
			final float length = (float) Math.sqrt(segmentX * segmentX + segmentY * segmentY);
			final float scale = kick / length;
			float x = segmentX * scale;
			float y = segmentY * scale;
			final PlanarVector offset = ball.getPosition();

			offset.subtract(segment.getPosition().x, segment.getPosition().y);
			// The push is flipped so that it points along offset rather than against it.
			if (offset.x * x + offset.y * y < 0) {
				x = -x;
				y = -y;
			}
			scratchVector.x = x;
			scratchVector.y = y;
			ball.applyLinearImpulse(scratchVector, ball.getWorldCenter(), true);
		}
		// Retracting takes the arc down through setEnabled(true), and enableOnHit brings it back
		// with setEnabled(false); an arc with both flags ends up active.
		if (retractOnHit) {
			TableController.addFlatPoints(800);
			setEnabled(true);
		}
		if (enableOnHit) {
			setEnabled(false);
		}
	}
	@Override
	public final void prepare(final RenderContext context) {
	}

	@Override
	public final void initialize(final RenderContext context) {
		final GameRenderer renderer = (GameRenderer) context;

		if (ZPinball.debugRender) {
			AppContext.logger.log(renderer.logTag, "" + bodies.size());
		}
		// Assigning the shared slingshotTexture also changes the texture for any later element
		// that reads it.
		if (texture != null) {
			renderer.slingshotTexture = renderer.textureCache.get(texture);
		}
		// Each body takes the next slot in the renderer's sprite buffer and stores its visual in
		// the first fixture's userData, which setEnabled later casts back to swap textures.
		for (int i = 0; i < bodies.size(); ++i) {
			if (!retractOnHit) {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(
						renderer.slingshotTexture);
				bodies.get(i).fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
				// A non-zero table color index sets the sprite type; 0 leaves the type unchanged.
				if (TableController.currentTable.colorIndex != 0) {
					renderer.spriteBuffer[renderer.spriteIndex]
							.setType(GameRenderer.colorFromIndex(TableController.currentTable.colorIndex));
				}
			} else {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(
						renderer.dropTargetTexture);

				bodies.get(i).fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
				// This runs once per body, so a retracting arc with several segments appears
				// several times in flashers.
				renderer.flashers.add(this);
			}
			renderer.spriteBuffer[renderer.spriteIndex].zOrder = 1;
			++renderer.spriteIndex;
		}
	}

	/**
	 * Acts only when retract equals isActive() of the first body, so when the state changes. All
	 * segments are taken to share that body's state.
	 */
	@Override
	public final void setEnabled(final boolean retract) {
		if (retract == bodies.get(0).isActive()) {

			for (int size = bodies.size(), j = 0; j < size; ++j) {
				final Body body = bodies.get(j);

				body.setActive(!retract);

				// Sprite swaps and group checks run only while a table controller exists;
				// otherwise only the bodies change.
				if (TableController.instance != null) {

					final GameRenderer renderer = ZPinball.renderer;

					if (retract) {
						if (ZPinball.debugEnabled) {
							AppContext.logger.log("wallArcElementOff", "");
						}

						final ElementVisual sprite = (ElementVisual) bodies
								.get(j).fixtures.get(0).userData;

						sprite.setTexture(renderer.spinnerTexture);
						// The scan runs after this body has been deactivated and reads only the
						// first body of each flasher.
						boolean stillLeft = false;
						int flasherCount = renderer.flashers.size();

						for (int i = 0; i < flasherCount; ++i) {

							// Any flasher in the same group whose first body is still active
							// keeps the group from completing.
							if (renderer.flashers.get(i).group == group
									&& renderer.flashers.get(i).bodies.get(0).isActive()) {
								stillLeft = true;
								break;
							}
						}
						// With the whole group down, every flasher in that group is re-activated
						// through setEnabled(false), which re-enters this method on each of them,
						// including this one.
						if (!stillLeft) {
							TableController.targetSound.play(TableController.soundVolume);
							flasherCount = renderer.flashers.size();
							for (int i = 0; i < flasherCount; ++i) {

								if (renderer.flashers.get(i).group == group) {
									renderer.flashers.get(i).setEnabled(false);
								}
							}
							// Groups 4 and 5 carry bonuses: group 4 adds 90000 points and starts
							// multiball with 60000 as its argument, and group 5 adds 30000 points;
							// other groups are only reset.
							if (group == 4) {
								TableController.showMessage("-90000 points-", 2000);
								TableController.addFlatPoints(90000);
								TableController.startMultiball(60000);
							} else if (group == 5) {
								TableController.addFlatPoints(30000);
								TableController.showMessage("Right Save On", 2000);
							}
						}
						if (ZPinball.debugEnabled) {
							AppContext.logger.log("z", "still left:" + stillLeft);
						}
					} else {
						if (ZPinball.debugEnabled) {
							AppContext.logger.log("wallArcElementOn", "");
						}

						final ElementVisual sprite = (ElementVisual) bodies
								.get(j).fixtures.get(0).userData;
						// Re-activation restores the drop-target texture that initialize gave to
						// retracting arcs.
						sprite.setTexture(renderer.dropTargetTexture);
					}
				}
			}
		}
	}

	@Override
	public final Collection getBodies() {
		// Returns the live list, not a copy.
		return bodies;
	}

}
