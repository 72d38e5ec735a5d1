// Stand-in for the engine's shape renderer (y.m_2): c begins a shape type, o sets the colour, k adds a rectangle,
// f ends, a disposes; nothing is drawn to pixels.
package y;

public class m_2 {
    public final int maxVertices;
    public l_2 shader;
    public final graphics.Color color = new graphics.Color(1f, 1f, 1f, 1f);
    public int shapeType = -1;
    public int shapeCount;

    public m_2(int maxVertices, l_2 shader) {
        this.maxVertices = maxVertices;
        this.shader = shader;
    }

    /** Begins shapes of the given type. */
    public void c(int shapeType) {
        this.shapeType = shapeType;
        shapeCount = 0;
    }

    /** Sets the colour. */
    public void o(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** Adds a rectangle. */
    public void k(float x, float y, float width, float height) {
        shapeCount++;
    }

    /** Ends the shapes. */
    public void f() {
        shapeType = -1;
    }

    public void dispose() {
        shapeType = -1;
    }

    /** Dispose. */
    public void a() {
        dispose();
    }
}
