// Stand-in for the physics library's fixture; hands on to a JBox2D fixture.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
    public final org.jbox2d.dynamics.Fixture fixture;
    public final Body body;
    public Object userData;

    Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
        this.body = body;
        this.fixture = fixture;
        fixture.setUserData(this);
    }

    /** setSensor(true): the fixture reports contacts but does not collide. */
    public void setSensor() {
        fixture.setSensor(true);
    }

    public boolean isSensor() {
        return fixture.isSensor();
    }

    public Body getBody() {
        return body;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
