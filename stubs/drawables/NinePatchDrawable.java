// Stand-in for the engine's nine-patch drawable (drawables.NinePatchDrawable); like every drawable here it draws no pixels.
package drawables;

public class NinePatchDrawable extends Drawable {
    public void drawTransformed(render.Batch batch, float x, float y, float originX, float originY,
                                float width, float height, float scaleX, float scaleY) {
    }
}
