// Stand-in for the physics library's polygon shape; hands on to a JBox2D polygon shape.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {
    public PolygonShape() {
        super(new org.jbox2d.collision.shapes.PolygonShape());
    }

    public void setAsBox(float halfWidth, float halfHeight) {
        ((org.jbox2d.collision.shapes.PolygonShape) shape).setAsBox(halfWidth, halfHeight);
    }

    /** Sets a convex polygon from x, y pairs. */
    public void set(float[] vertices) {
        Vec2[] points = Shapes.points(vertices);
        ((org.jbox2d.collision.shapes.PolygonShape) shape).set(points, points.length);
    }
}
