// Stand-in for the engine's sprite batch under its readable name (app.graphics.Batch).
package app.graphics;

public class Batch extends x.SpriteBatch {
    public Batch() {
    }
}
