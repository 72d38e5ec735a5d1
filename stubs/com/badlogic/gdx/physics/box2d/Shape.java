// Stand-in for the physics library's shape base class; hands on to a JBox2D shape.
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
    public final org.jbox2d.collision.shapes.Shape shape;

    protected Shape(org.jbox2d.collision.shapes.Shape shape) {
        this.shape = shape;
    }

    public void setRadius(float radius) {
        shape.setRadius(radius);
    }

    /** A JBox2D shape holds nothing to free. */
    public void dispose() {
    }
}
