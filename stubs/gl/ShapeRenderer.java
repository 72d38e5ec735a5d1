// Stand-in for the engine's shape renderer under its readable name (gl.ShapeRenderer).
package gl;

public class ShapeRenderer extends y.m_2 {
    public ShapeRenderer(int maxVertices, y.l_2 shader) {
        super(maxVertices, shader);
    }
}
