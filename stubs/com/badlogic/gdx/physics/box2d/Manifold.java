// Stand-in for the physics library's contact manifold; hands on to a JBox2D manifold.
package com.badlogic.gdx.physics.box2d;

public class Manifold {
    public org.jbox2d.collision.Manifold manifold;
}
