// Stand-in for the engine's perspective camera (app.graphics.PerspectiveCamera): keeps position, direction and a combined matrix.
package app.graphics;

import math.Matrix4;

public class PerspectiveCamera {
    public final a0.Vector3 position = new a0.Vector3();
    public final a0.Vector3 direction = new a0.Vector3(0f, 0f, -1f);
    public final Matrix4 combined = new Matrix4();
    public float viewportWidth = 10f;
    public float viewportHeight;

    public PerspectiveCamera(float viewportHeight) {
        this.viewportHeight = viewportHeight;
        update();
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
    }

    public void lookAt(float x, float y, float z) {
        float dx = x - position.x;
        float dy = y - position.y;
        float dz = z - position.z;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > 0f) direction.set(dx / length, dy / length, dz / length);
    }

    public void update() {
        update(true);
    }

    /** Nothing is drawn to pixels: the combined matrix only follows the position. */
    public void update(boolean updateFrustum) {
        combined.setToOrtho(position.x - viewportWidth / 2f, position.x + viewportWidth / 2f,
                position.y - viewportHeight / 2f, position.y + viewportHeight / 2f, 0f, 100f);
    }
}
