// Stand-in for the engine's orthographic camera under its readable name (app.graphics.OrthographicCamera).
package app.graphics;

public class OrthographicCamera extends w.OrthographicCamera {
    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }
}
