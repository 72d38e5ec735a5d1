// Stand-in for the physics library's body; hands on to a JBox2D body.
package com.badlogic.gdx.physics.box2d;

import a0.j_2;
import d0.e_2;
import geometry.PlanarVector;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import physics.BodyTransform;
import physics.FixtureDef;
import util.FixtureList;

public class Body {
    /** Body types as the callers pass them to A(int) and read them from k(). */
    public static final int STATIC = 1, KINEMATIC = 2, DYNAMIC = 3;

    public final org.jbox2d.dynamics.Body body;
    public final World world;
    /** The fixtures, in creation order. */
    public final FixtureList<Fixture> d = new FixtureList<>();
    /** The user data. */
    public Object f;

    Body(World world, org.jbox2d.dynamics.Body body) {
        this.world = world;
        this.body = body;
        body.setUserData(this);
    }

    static BodyType toType(int type) {
        return type == DYNAMIC ? BodyType.DYNAMIC : type == KINEMATIC ? BodyType.KINEMATIC : BodyType.STATIC;
    }

    /** createFixture */
    public Fixture c(e_2 def) {
        return createFixture(def.a, def.b, def.c, def.d, def.e);
    }

    public Fixture c(FixtureDef def) {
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
        d.add(fixture);
        return fixture;
    }

    /** setType: 1 static, 2 kinematic, 3 dynamic. */
    public void A(int type) {
        body.setType(toType(type));
    }

    /** getType: 1 static, 2 kinematic, 3 dynamic. */
    public int k() {
        BodyType type = body.getType();
        return type == BodyType.DYNAMIC ? DYNAMIC : type == BodyType.KINEMATIC ? KINEMATIC : STATIC;
    }

    /** setActive */
    public void p(boolean active) {
        body.setActive(active);
    }

    /** isActive */
    public boolean n() {
        return body.isActive();
    }

    /** getPosition, as a new vector the caller may change. */
    public PlanarVector i() {
        return vector(body.getPosition());
    }

    private static PlanarVector vector(Vec2 p) {
        PlanarVector v = new PlanarVector();
        v.x = p.x;
        v.y = p.y;
        return v;
    }

    /** getPosition, as a new vector. */
    public j_2 f() {
        Vec2 p = body.getPosition();
        return new j_2(p.x, p.y);
    }

    /** getWorldCenter, as a new vector. */
    public j_2 l() {
        Vec2 c = body.getWorldCenter();
        return new j_2(c.x, c.y);
    }

    /** applyLinearImpulse(impulse, point, wake) */
    public void b(j_2 impulse, j_2 point, boolean wake) {
        applyLinearImpulse(impulse.a, impulse.b_4, point.a, point.b_4, wake);
    }

    public void b(PlanarVector impulse, j_2 point, boolean wake) {
        applyLinearImpulse(impulse.x, impulse.y, point.a, point.b_4, wake);
    }

    private void applyLinearImpulse(float x, float y, float pointX, float pointY, boolean wake) {
        if (!wake && !body.isAwake()) {
            return;
        }
        body.applyLinearImpulse(new Vec2(x, y), new Vec2(pointX, pointY));
    }

    /** setTransform(x, y, angle) */
    public void y(float x, float y, float angle) {
        body.setTransform(new Vec2(x, y), angle);
    }

    /** getTransform, as a new transform the caller may change. */
    public BodyTransform h() {
        BodyTransform t = new BodyTransform();
        t.x = body.getPosition().x;
        t.y = body.getPosition().y;
        t.angle = body.getAngle();
        return t;
    }

    /** setTransform(transform) */
    public void w(BodyTransform t) {
        y(t.x, t.y, t.angle);
    }

    /** resetMassData */
    public void d() {
        body.resetMassData();
    }

    /** setAwake(true) */
    public void a() {
        body.setAwake(true);
    }

    public PlanarVector getPosition() {
        return i();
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
        return f;
    }

    public void setUserData(Object userData) {
        f = userData;
    }

    public FixtureList<Fixture> getFixtureList() {
        return d;
    }
}
