package pinball.element;

import app.core.NumberUtil;
import app.game.RenderContext;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A light painted on the table (old "Layer" format): a centre, a reach and a colour, with no body
 * and nothing to collide with; its values stay on the element for whoever lights it.
 */
public final class LightElement extends GameElement {
    public float centerX, centerY, radius;

    @Override
    public void configure(Map params, World world) {
        centerX = NumberUtil.toFloat(params.get("Center X"), 0f);
        centerY = NumberUtil.toFloat(params.get("Center Y"), 0f);
        radius = NumberUtil.toFloat(params.get("Radius"), 1f);
        if (color == null) {
            color = new int[] {255, 255, 255};
        }
    }

    @Override
    public void prepare(RenderContext context) {
    }

    @Override
    public void initialize(RenderContext context) {
    }

    @Override
    public Collection<Body> getBodies() {
        return Collections.emptySet();
    }
}
