// Stand-in for the engine's drawable (i0.g_2): a minimum size (i/setMinWidth, c/setMinHeight) and a draw that puts no pixels anywhere.
package i0;

public class g_2 {
    public float minWidth;
    public float minHeight;

    public void setMinWidth(float width) {
        minWidth = width;
    }

    public void setMinHeight(float height) {
        minHeight = height;
    }

    public void i(float width) {
        setMinWidth(width);
    }

    public void c(float height) {
        setMinHeight(height);
    }

    public float getWidth() {
        return minWidth;
    }

    public float getHeight() {
        return minHeight;
    }

    public void draw(render.Batch batch, float x, float y, float width, float height) {
    }
}
