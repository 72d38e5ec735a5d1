package pinball.element;

import app.core.AppContext;
import app.core.BodyFactory;
import app.core.NumberUtil;
import app.game.Context2;
import app.game.GameRenderer;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;

import visual.ElementVisual;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A polyline of plain segment bodies, one between each pair of consecutive points.
 */
public final class WallPathElement extends GameElement {

	public ArrayList<Body> bodies = new ArrayList<Body>();
	public ArrayList<float[]> segmentCoords = new ArrayList<float[]>();
	@Override
	public final void configure(final Map obj, final World world) {
		final List<Object> positions = (List<Object>) obj
				.get("positions");

		// n points give n-1 segments. One point or an empty list gives none, because the bound is
		// then 0 or -1.
		for (int j = 0, size = positions.size() - 1; j < size; ++j) {
			final List<Object> v = (List<Object>) positions
					.get(j);
			final List<Object> v2 = (List<Object>) positions
					.get(j + 1);
			// Each point is read as x then y, and any further entries are ignored.
			final float[] seg = { NumberUtil.toFloat(v.get(0), 0), NumberUtil.toFloat(v.get(1), 0),
					NumberUtil.toFloat(v2.get(0), 0), NumberUtil.toFloat(v2.get(1), 0) };

			segmentCoords.add(seg);
			final Body body = BodyFactory.createSegmentBody(world, seg[0],
					seg[1], seg[2], seg[3]);

			bodies.add(body);
		}
	}

	@Override
	public final void prepare(final Context2 c) {

	}

	@Override
	public final void initialize(final Context2 c) {
		final ArrayList<Body> bodies = this.bodies;
		final GameRenderer renderer = (GameRenderer) c;

		if (ZPinball.debugEnabled) {
			AppContext.logger.log("initwallPathElement",
					new StringBuilder().append("").append(bodies.size())
							.toString());
		}
		// One sprite per segment, all using the current slingshotTexture, in the same order as
		// bodies.
		for (int i = 0; i < bodies.size(); ++i) {
			renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(
					renderer.slingshotTexture);
			bodies.get(i).d.get(0).d = renderer.spriteBuffer[renderer.spriteIndex];
			++renderer.spriteIndex;
		}
	}

	@Override
	public final Collection getBodies() {
		return bodies;
	}

}
