// Stand-in for the engine's shape renderer (y.ShapeRenderer): begin begins a shape type, setColor sets the colour, rect adds a rectangle,
// end ends, dispose disposes; nothing is drawn to pixels.
package y;

public class ShapeRenderer {
    public final int maxVertices;
    public BaseShaderProgram shader;
    public final graphics.Color color = new graphics.Color(1f, 1f, 1f, 1f);
    public int shapeType = -1;
    public int shapeCount;

    public ShapeRenderer(int maxVertices, BaseShaderProgram shader) {
        this.maxVertices = maxVertices;
        this.shader = shader;
    }

    /** Begins shapes of the given type. */
    public void begin(int shapeType) {
        this.shapeType = shapeType;
        shapeCount = 0;
    }

    /** Sets the colour. */
    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** Adds a rectangle. */
    public void rect(float x, float y, float width, float height) {
        shapeCount++;
    }

    /** Ends the shapes. */
    public void end() {
        shapeType = -1;
    }

    public void dispose() {
        shapeType = -1;
    }
}
