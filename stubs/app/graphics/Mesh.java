// Stand-in for the engine's mesh drawing a shader background (app.graphics.Mesh): the shape renderer under a readable name.
package app.graphics;

public class Mesh extends y.m_2 {
    public Mesh(int maxVertices, y.l_2 shader) {
        super(maxVertices, shader);
    }

    public void begin(int shapeType) {
        c(shapeType);
    }

    public void setBounds(float x, float y, float width, float height) {
        k(x, y, width, height);
    }

    public void end() {
        f();
    }
}
