// Stand-in for the physics library's contact; hands on to the JBox2D contact of the current callback.
package com.badlogic.gdx.physics.box2d;

public class Contact {
    public org.jbox2d.dynamics.contacts.Contact contact;

    public Fixture getFixtureA() {
        return (Fixture) contact.getFixtureA().getUserData();
    }

    public Fixture getFixtureB() {
        return (Fixture) contact.getFixtureB().getUserData();
    }

    public boolean isTouching() {
        return contact.isTouching();
    }

    /** Disables the contact for the current step (from preSolve). */
    public void setEnabled(boolean enabled) {
        contact.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return contact.isEnabled();
    }
}
