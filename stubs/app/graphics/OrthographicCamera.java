// Stand-in for the engine's orthographic camera under its readable name (app.graphics.OrthographicCamera).
package app.graphics;

public class OrthographicCamera extends w.g_2 {
    public final a0.k_2 position = a;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }
}
