// Stand-in for the physics library's chain shape; hands on to a JBox2D chain shape.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

public class ChainShape extends Shape {
    public ChainShape() {
        super(new org.jbox2d.collision.shapes.ChainShape());
    }

    /** An open chain through the x, y pairs. */
    public void createChain(float[] vertices) {
        Vec2[] points = Shapes.points(vertices);
        ((org.jbox2d.collision.shapes.ChainShape) shape).createChain(points, points.length);
    }

    /** A closed chain through the x, y pairs. */
    public void createLoop(float[] vertices) {
        Vec2[] points = Shapes.points(vertices);
        ((org.jbox2d.collision.shapes.ChainShape) shape).createLoop(points, points.length);
    }
}
