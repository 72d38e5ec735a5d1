// Stand-in for the engine's perspective camera (app.graphics.PerspectiveCamera): keeps position, direction and a combined matrix.
package app.graphics;

import math.Matrix4;

public class PerspectiveCamera {
    public final a0.k_2 position = new a0.k_2();
    public final a0.k_2 direction = new a0.k_2(0f, 0f, -1f);
    public final Matrix4 combined = new Matrix4();
    public float viewportWidth = 10f;
    public float viewportHeight;

    public PerspectiveCamera(float viewportHeight) {
        this.viewportHeight = viewportHeight;
        update();
    }

    public void setPosition(float x, float y, float z) {
        position.g(x, y, z);
    }

    public void lookAt(float x, float y, float z) {
        float dx = x - position.a;
        float dy = y - position.b_4;
        float dz = z - position.c;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > 0f) direction.g(dx / length, dy / length, dz / length);
    }

    public void update() {
        update(true);
    }

    /** Nothing is drawn to pixels: the combined matrix only follows the position. */
    public void update(boolean updateFrustum) {
        combined.setToOrtho(position.a - viewportWidth / 2f, position.a + viewportWidth / 2f,
                position.b_4 - viewportHeight / 2f, position.b_4 + viewportHeight / 2f, 0f, 100f);
    }
}
