// Stand-in for the physics library's contact impulse; hands on to a JBox2D contact impulse.
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
    public org.jbox2d.callbacks.ContactImpulse impulse;
}
