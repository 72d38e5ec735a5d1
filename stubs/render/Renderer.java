// Stand-in for the engine's batch interface (render.Renderer) that actors draw into; render.Batch implements it.
package render;

public interface Renderer {
    void setColor(float r, float g, float b, float a);

    void draw(TextureInfo region, float x, float y, float width, float height);

    /** Records a text drawn this frame. */
    void addText(CharSequence text);
}
