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

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A flipper ("FlipperElement"): a tapered bat turning about its pivot between its down and up
 * angles, a kinematic body turned by angular velocity so that it hits the ball. "direction" 1 is
 * a left flipper (pointing right), -1 a right one. Angles are in degrees.
 */
public final class FlasherElement extends GameElement {
    public float pivotX, pivotY, length, width;
    public float downAngle, upAngle, speed;
    public int direction = 1;
    public boolean pressed = false;
    public Body body;
    public String texture = null;

    @Override
    public void configure(Map params, World world) {
        List position = (List) params.get("position");
        pivotX = NumberUtil.toFloat(position.get(0), 0f);
        pivotY = NumberUtil.toFloat(position.get(1), 0f);
        length = NumberUtil.toFloat(params.get("length"), 1.6f);
        width = NumberUtil.toFloat(params.get("width"), 0.2f);
        direction = NumberUtil.toFloat(params.get("direction"), 1f) < 0 ? -1 : 1;
        downAngle = NumberUtil.toFloat(params.get("downangle"), -30f * direction) * 0.017453292F;
        upAngle = NumberUtil.toFloat(params.get("upangle"), 30f * direction) * 0.017453292F;
        speed = NumberUtil.toFloat(params.get("speed"), 20f);
        if (params.containsKey("texture")) {
            texture = (String) params.get("texture");
        }

        BodyDef def = new BodyDef();
        def.type = Body.KINEMATIC;
        def.position.x = pivotX;
        def.position.y = pivotY;
        def.angle = downAngle;
        body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        float end = direction * length;
        shape.set(new float[] {0f, -width, end, -width * 0.5f, end, width * 0.5f, 0f, width});
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 1f;
        fixture.friction = 0.1f;
        fixture.restitution = 0.1f;
        body.createFixture(fixture);
        if (Boolean.TRUE.equals(params.get("disabled"))) {
            body.setActive(false);
        }
    }

    /** A left flipper: it points right from its pivot. */
    public boolean isLeft() {
        return direction > 0;
    }

    /**
     * Turns the flipper toward its up angle while pressed and its down angle otherwise, at most
     * speed radians a second, reaching the angle within the step.
     */
    public void step(float delta) {
        if (delta <= 0f) {
            return;
        }
        float target = pressed ? upAngle : downAngle;
        float omega = (target - body.getTransform().angle) / delta;
        if (omega > speed) omega = speed;
        if (omega < -speed) omega = -speed;
        body.setAngularVelocity(omega);
    }

    /** Drops the flipper to its down angle at once. */
    public void reset() {
        pressed = false;
        body.setAngularVelocity(0f);
        body.setTransform(pivotX, pivotY, downAngle);
    }

    /** The flipper's solenoid lets go: it falls back. */
    @Override
    public void release() {
        pressed = false;
    }

    /** A hidden flipper takes part only while enabled. */
    @Override
    public void setEnabled(boolean enabled) {
        body.setActive(enabled);
    }

    @Override
    public void prepare(RenderContext context) {
    }

    @Override
    public void initialize(RenderContext context) {
        GameRenderer renderer = (GameRenderer) context;
        if (texture != null) {
            renderer.flipperTexture = renderer.textureCache.get(texture);
        }
        ElementVisual visual = new ElementVisual(renderer.flipperTexture);
        visual.zOrder = 2;
        renderer.spriteBuffer[renderer.spriteIndex++] = visual;
        body.fixtures.get(0).userData = visual;
    }

    @Override
    public Collection<Body> getBodies() {
        return Collections.singleton(body);
    }
}
