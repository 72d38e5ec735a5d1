// Stand-in for the physics library's world; hands on to a JBox2D world.
package com.badlogic.gdx.physics.box2d;

import a0.j_2;
import d0.a_2;
import e0.h_2;
import org.jbox2d.common.Vec2;
import physics.BodyDef;
import util.FixtureList;

public class World {
    public final org.jbox2d.dynamics.World world;
    private final Contact contact = new Contact();
    private final Manifold manifold = new Manifold();
    private final ContactImpulse impulse = new ContactImpulse();

    public World(j_2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.a, gravity.b_4));
        world.setAllowSleep(doSleep);
    }

    /** createBody */
    public Body e(a_2 def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.type = Body.toType(def.a);
        bd.position.set(def.b.a, def.b.b_4);
        bd.angle = def.c;
        bd.linearDamping = def.f;
        bd.angularDamping = def.g;
        bd.bullet = def.h;
        return new Body(this, world.createBody(bd));
    }

    public Body e(BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.position.set(def.position.x, def.position.y);
        bd.angle = def.angle;
        bd.bullet = def.bullet;
        return new Body(this, world.createBody(bd));
    }

    /** destroyBody */
    public void h(Body body) {
        world.destroyBody(body.body);
    }

    /** createJoint */
    public Joint f(h_2 def) {
        return new Joint(world.createJoint(def.build()));
    }

    /** setGravity */
    public void A(j_2 gravity) {
        world.setGravity(new Vec2(gravity.a, gravity.b_4));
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
