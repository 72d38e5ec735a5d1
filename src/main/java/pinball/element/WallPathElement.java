/*
 * Builds a polyline wall from a list of points, with one thin segment body for each pair of
 * neighbouring points, and gives each body a sprite that uses the renderer's current slingshot
 * texture.
 */
package pinball.element;

import app.core.AppContext;
import app.core.BodyFactory;
import app.core.NumberUtil;
import app.game.RenderContext;
import app.game.GameRenderer;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;

import visual.ElementVisual;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class WallPathElement extends GameElement {

	public ArrayList<Body> bodies = new ArrayList<Body>();
	public ArrayList<float[]> segmentCoords = new ArrayList<float[]>();
	@Override
	public final void configure(final Map params, final World world) {
		// Each entry is an [x, y] list; n points give n-1 segments, and fewer than two points give
		// none.
		final List<Object> positions = (List<Object>) params
				.get("positions");

		for (int j = 0, size = positions.size() - 1; j < size; ++j) {
			final List<Object> point = (List<Object>) positions
					.get(j);
			final List<Object> nextPoint = (List<Object>) positions
					.get(j + 1);
			final float[] seg = { NumberUtil.toFloat(point.get(0), 0), NumberUtil.toFloat(point.get(1), 0),
					NumberUtil.toFloat(nextPoint.get(0), 0), NumberUtil.toFloat(nextPoint.get(1), 0) };

			// segmentCoords keeps each segment's endpoints at the same index as its body.
			segmentCoords.add(seg);
			final Body body = BodyFactory.createSegmentBody(world, seg[0],
					seg[1], seg[2], seg[3]);

			bodies.add(body);
		}
	}

	@Override
	public final void prepare(final RenderContext context) {

	}

	@Override
	public final void initialize(final RenderContext context) {
		final GameRenderer renderer = (GameRenderer) context;

		if (ZPinball.debugEnabled) {
			AppContext.logger.log("initwallPathElement", "" + bodies.size());
		}
		// No texture is chosen here, so the sprites use whatever slingshot texture an earlier
		// element left on the renderer; each body takes the next slot in the sprite buffer.
		for (int i = 0; i < bodies.size(); ++i) {
			renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(
					renderer.slingshotTexture);
			bodies.get(i).fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
			++renderer.spriteIndex;
		}
	}

	@Override
	public final Collection getBodies() {
		return bodies;
	}

}
