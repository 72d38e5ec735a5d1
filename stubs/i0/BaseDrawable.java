// Stand-in for the engine's drawable (i0.BaseDrawable): a minimum size (setMinWidth, setMinHeight) and a draw that puts no pixels anywhere.
package i0;

public class BaseDrawable {
    public float minWidth;
    public float minHeight;

    public void setMinWidth(float width) {
        minWidth = width;
    }

    public void setMinHeight(float height) {
        minHeight = height;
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
