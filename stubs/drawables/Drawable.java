// Stand-in for the engine's drawable under a readable name (drawables.Drawable); an i0.BaseDrawable.
package drawables;

public class Drawable extends i0.BaseDrawable {
}
