// Stand-in for the engine's orthographic camera (w.OrthographicCamera): position and the combined matrix.
package w;

import math.Matrix4;

public class OrthographicCamera {
    public final a0.Vector3 position = new a0.Vector3();
    public final Matrix4 combined = new Matrix4();
    public float viewportWidth;
    public float viewportHeight;
    public float zoom = 1f;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        position.set(viewportWidth / 2f, viewportHeight / 2f, 0f);
        update();
    }

    /** Recomputes the combined matrix from the position, viewport and zoom. */
    public void update() {
        float halfWidth = zoom * viewportWidth / 2f;
        float halfHeight = zoom * viewportHeight / 2f;
        combined.setToOrtho(position.x - halfWidth, position.x + halfWidth, position.y - halfHeight, position.y + halfHeight, 0f, 100f);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        update();
    }

    public void setPosition(a0.Vec3 newPosition) {
        position.set(newPosition.x, newPosition.y, newPosition.z);
        update();
    }

    /** Turns a screen point (y down, viewport-sized screen) into world coordinates, in place. */
    public a0.Vector3 unproject(a0.Vector3 screen) {
        float worldX = position.x + (screen.x - viewportWidth / 2f) * zoom;
        float worldY = position.y + (viewportHeight / 2f - screen.y) * zoom;
        return screen.set(worldX, worldY, 0f);
    }
}
