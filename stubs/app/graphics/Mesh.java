// Stand-in for the engine's mesh drawing a shader background (app.graphics.Mesh): the shape renderer under a readable name.
package app.graphics;

public class Mesh extends y.ShapeRenderer {
    public Mesh(int maxVertices, y.BaseShaderProgram shader) {
        super(maxVertices, shader);
    }

    public void setBounds(float x, float y, float width, float height) {
        rect(x, y, width, height);
    }
}
