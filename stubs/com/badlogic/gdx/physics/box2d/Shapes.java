// Helper of the physics stand-ins: x, y pairs to JBox2D points.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

final class Shapes {
    private Shapes() {
    }

    static Vec2[] points(float[] xy) {
        Vec2[] points = new Vec2[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vec2(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }
}
