// Stand-in for the physics library's world; hands on to a JBox2D world.
package com.badlogic.gdx.physics.box2d;

import a0.Vector2;
import d0.BodyDef;
import e0.RevoluteJointDef;
import org.jbox2d.common.Vec2;
import util.FixtureList;

/**
 * Wraps a JBox2D world; each body created here gets a Body wrapper stored as its JBox2D user data,
 * and one Contact, Manifold and ContactImpulse per world are refilled on each listener callback.
 */
public class World {
    public final org.jbox2d.dynamics.World world;
    private final Contact contact = new Contact();
    private final Manifold manifold = new Manifold();
    private final ContactImpulse impulse = new ContactImpulse();

    public World(Vector2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
    }

    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.type = Body.toType(def.type);
        bd.position.set(def.position.x, def.position.y);
        bd.angle = def.angle;
        bd.linearDamping = def.linearDamping;
        bd.angularDamping = def.angularDamping;
        bd.bullet = def.bullet;
        return new Body(this, world.createBody(bd));
    }

    public Body createBody(physics.BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.position.set(def.position.x, def.position.y);
        bd.angle = def.angle;
        bd.bullet = def.bullet;
        return new Body(this, world.createBody(bd));
    }

    public void destroyBody(Body body) {
        world.destroyBody(body.body);
    }

    public Joint createJoint(RevoluteJointDef def) {
        return new Joint(world.createJoint(def.build()));
    }

    public void setGravity(Vector2 gravity) {
        world.setGravity(new Vec2(gravity.x, gravity.y));
    }

    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public boolean isLocked() {
        return world.isLocked();
    }

    public int getBodyCount() {
        return world.getBodyCount();
    }

    /** Fills bodies with every body of the world. */
    public void getBodies(FixtureList<Body> bodies) {
        // Appends to bodies without clearing it first, unlike libGDX's getBodies, which clears the
        // array before filling it.
        for (org.jbox2d.dynamics.Body b = world.getBodyList(); b != null; b = b.getNext()) {
            bodies.add((Body) b.getUserData());
        }
    }

    /**
     * The listener gets one reused Contact (and Manifold, ContactImpulse) per call, as the engine
     * does; keep the fixtures or bodies, not the contact.
     */
    public void setContactListener(final ContactListener listener) {
        if (listener == null) {
            world.setContactListener(null);
            return;
        }
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
            @Override
            public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
                contact.contact = c;
                listener.beginContact(contact);
            }

            @Override
            public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
                contact.contact = c;
                listener.endContact(contact);
            }

            @Override
            public void preSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.collision.Manifold oldManifold) {
                contact.contact = c;
                manifold.manifold = oldManifold;
                listener.preSolve(contact, manifold);
            }

            @Override
            public void postSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.callbacks.ContactImpulse i) {
                contact.contact = c;
                impulse.impulse = i;
                listener.postSolve(contact, impulse);
            }
        });
    }
}
