// Stand-in for the engine's shape renderer under its readable name (gl.ShapeRenderer).
package gl;

public class ShapeRenderer extends y.ShapeRenderer {
    public ShapeRenderer(int maxVertices, y.BaseShaderProgram shader) {
        super(maxVertices, shader);
    }
}
