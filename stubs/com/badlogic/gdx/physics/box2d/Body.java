// Stand-in for the physics library's body; hands on to a JBox2D body.
package com.badlogic.gdx.physics.box2d;

import a0.Vector2;
import d0.FixtureDef;
import geometry.PlanarVector;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import physics.BodyTransform;
import util.FixtureList;

/**
 * Wraps a JBox2D body and stores itself as that body's user data, which World.getBodies reads
 * back. Position, centre, velocity and transform getters build a new object on each call in this
 * stub, unlike libGDX, which hands back one reused object per body.
 */
public class Body {
    /** Body types as the callers pass them to setType(int) and read them from getType(). */
    public static final int STATIC = 1, KINEMATIC = 2, DYNAMIC = 3;

    public final org.jbox2d.dynamics.Body body;
    public final World world;
    /** The fixtures, in creation order. */
    public final FixtureList<Fixture> fixtures = new FixtureList<>();
    public Object userData;

    Body(World world, org.jbox2d.dynamics.Body body) {
        this.world = world;
        this.body = body;
        body.setUserData(this);
    }

    /**
     * Any int other than 2 or 3 maps to a static body here, whereas libGDX takes a BodyType enum.
     */
    static BodyType toType(int type) {
        return type == DYNAMIC ? BodyType.DYNAMIC : type == KINEMATIC ? BodyType.KINEMATIC : BodyType.STATIC;
    }

    public Fixture createFixture(FixtureDef def) {
        return createFixture(def.shape, def.friction, def.restitution, def.density, def.isSensor);
    }

    public Fixture createFixture(physics.FixtureDef def) {
        return createFixture(def.shape, def.friction, def.restitution, def.density, false);
    }

    private Fixture createFixture(Shape shape, float friction, float restitution, float density, boolean sensor) {
        org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
        fd.shape = shape.shape;
        fd.friction = friction;
        fd.restitution = restitution;
        fd.density = density;
        fd.isSensor = sensor;
        Fixture fixture = new Fixture(this, body.createFixture(fd));
        fixtures.add(fixture);
        return fixture;
    }

    /** 1 static, 2 kinematic, 3 dynamic. */
    public void setType(int type) {
        body.setType(toType(type));
    }

    /** 1 static, 2 kinematic, 3 dynamic. */
    public int getType() {
        BodyType type = body.getType();
        return type == BodyType.DYNAMIC ? DYNAMIC : type == BodyType.KINEMATIC ? KINEMATIC : STATIC;
    }

    public void setActive(boolean active) {
        body.setActive(active);
    }

    public boolean isActive() {
        return body.isActive();
    }

    /** A new vector the caller may change. */
    public PlanarVector getPosition() {
        return vector(body.getPosition());
    }

    private static PlanarVector vector(Vec2 p) {
        PlanarVector v = new PlanarVector();
        v.x = p.x;
        v.y = p.y;
        return v;
    }

    /** The position, as a new vector. */
    public Vector2 getPositionVector() {
        Vec2 p = body.getPosition();
        return new Vector2(p.x, p.y);
    }

    /** A new vector. */
    public Vector2 getWorldCenter() {
        Vec2 c = body.getWorldCenter();
        return new Vector2(c.x, c.y);
    }

    public void applyLinearImpulse(Vector2 impulse, Vector2 point, boolean wake) {
        applyLinearImpulse(impulse.x, impulse.y, point.x, point.y, wake);
    }

    public void applyLinearImpulse(PlanarVector impulse, Vector2 point, boolean wake) {
        applyLinearImpulse(impulse.x, impulse.y, point.x, point.y, wake);
    }

    private void applyLinearImpulse(float x, float y, float pointX, float pointY, boolean wake) {
        if (!wake && !body.isAwake()) {
            return;
        }
        body.applyLinearImpulse(new Vec2(x, y), new Vec2(pointX, pointY));
    }

    public void setTransform(float x, float y, float angle) {
        body.setTransform(new Vec2(x, y), angle);
    }

    /** A new transform the caller may change. */
    public BodyTransform getTransform() {
        BodyTransform t = new BodyTransform();
        t.x = body.getPosition().x;
        t.y = body.getPosition().y;
        t.angle = body.getAngle();
        return t;
    }

    public void setTransform(BodyTransform t) {
        setTransform(t.x, t.y, t.angle);
    }

    public void resetMassData() {
        body.resetMassData();
    }

    /** Wakes the body up. */
    public void wakeUp() {
        body.setAwake(true);
    }

    public PlanarVector getLinearVelocity() {
        return vector(body.getLinearVelocity());
    }

    public void setLinearVelocity(float x, float y) {
        body.setLinearVelocity(new Vec2(x, y));
    }

    public void setAngularVelocity(float omega) {
        body.setAngularVelocity(omega);
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public FixtureList<Fixture> getFixtureList() {
        return fixtures;
    }
}
