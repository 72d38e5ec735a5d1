/*
 * Turns the "Points" text into one solid body: each whitespace-separated "x,y" pair adds two
 * entries to a flat coordinate array. That array becomes a single polygon fixture with density 1
 * and the "Restitution" value, 0.3 by default. Later, initialize hands the renderer one sprite for
 * each body and links it through the first fixture's userData.
 */
package pinball.element;

import app.core.NumberUtil;
import app.game.RenderContext;
import app.game.GameRenderer;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import d0.BodyDef;
import d0.FixtureDef;

import visual.ElementVisual;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * A solid shape drawn in an editor (old "Layer" format): "Points" holds its outline as
 * "x1,y1 x2,y2 ..." (a convex polygon of 3 to 8 points), built as one static body.
 */
public final class RubeElement extends GameElement {
    public final ArrayList<Body> bodies = new ArrayList<>();
    public String texture = null;

    @Override
    public void configure(Map params, World world) {
        // Example: " 0,0 2,0 1,1" gives xy {0,0, 2,0, 1,1}. Trimming first prevents an empty
        // leading token. A pair without a comma fails at point[1].
        String[] points = ((String) params.get("Points")).trim().split("\\s+");
        float[] xy = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            String[] point = points[i].split(",");
            xy[i * 2] = NumberUtil.toFloat(point[0], 0f);
            xy[i * 2 + 1] = NumberUtil.toFloat(point[1], 0f);
        }
        if (params.containsKey("texture")) {
            texture = (String) params.get("texture");
        }
        BodyDef def = new BodyDef();
        Body body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.set(xy);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 1f;
        fixture.restitution = NumberUtil.toFloat(params.get("Restitution"), 0.3f);
        body.createFixture(fixture);
        bodies.add(body);
    }

    @Override
    public void prepare(RenderContext context) {
    }

    @Override
    public void initialize(RenderContext context) {
        GameRenderer renderer = (GameRenderer) context;
        if (texture != null) {
            // The texture is stored on the renderer's shared field, so later shapes without their
            // own texture draw with this one.
            renderer.slingshotTexture = renderer.textureCache.get(texture);
        }
        for (int i = 0; i < bodies.size(); i++) {
            ElementVisual visual = new ElementVisual(renderer.slingshotTexture);
            // Each sprite takes the next free slot in the renderer's buffer, and the fixture's
            // userData points back to it.
            renderer.spriteBuffer[renderer.spriteIndex++] = visual;
            bodies.get(i).fixtures.get(0).userData = visual;
        }
    }

    @Override
    public Collection<Body> getBodies() {
        return bodies;
    }
}
