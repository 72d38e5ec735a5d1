// Stand-in for the engine's orthographic camera (w.g_2): position a, combined matrix f (also named combined).
package w;

import math.Matrix4;

public class g_2 {
    public final a0.k_2 a = new a0.k_2();
    public final Matrix4 f = new Matrix4();
    public final Matrix4 combined = f;
    public float viewportWidth;
    public float viewportHeight;
    public float zoom = 1f;

    public g_2(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        a.g(viewportWidth / 2f, viewportHeight / 2f, 0f);
        update();
    }

    /** Recomputes the combined matrix from the position, viewport and zoom. */
    public void update() {
        float halfWidth = zoom * viewportWidth / 2f;
        float halfHeight = zoom * viewportHeight / 2f;
        f.setToOrtho(a.a - halfWidth, a.a + halfWidth, a.b_4 - halfHeight, a.b_4 + halfHeight, 0f, 100f);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        update();
    }

    public void setPosition(a0.Vec3 position) {
        a.g(position.x, position.y, position.z);
        update();
    }

    /** Turns a screen point (y down, viewport-sized screen) into world coordinates, in place. */
    public a0.k_2 b(a0.k_2 screen) {
        float worldX = a.a + (screen.a - viewportWidth / 2f) * zoom;
        float worldY = a.b_4 + (viewportHeight / 2f - screen.b_4) * zoom;
        return screen.g(worldX, worldY, 0f);
    }
}
