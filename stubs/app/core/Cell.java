// Stand-in for the engine's table cell under a readable name (app.core.Cell): pads padTop..padRight, align, width(w); an h0.Cell.
package app.core;

public class Cell extends h0.Cell<f0.Actor> {
    public static final int CENTER = 1;
    public Spacing padTop;
    public Spacing padLeft;
    public Spacing padBottom;
    public Spacing padRight;
    public int align = CENTER;

    public Cell width(float width) {
        prefWidth(width);
        return this;
    }

    @Override
    public void set(h0.Cell<?> defaults) {
        super.set(defaults);
        if (defaults instanceof Cell) {
            Cell cell = (Cell) defaults;
            padTop = cell.padTop;
            padLeft = cell.padLeft;
            padBottom = cell.padBottom;
            padRight = cell.padRight;
            align = cell.align;
        }
    }

    @Override
    public float padTopValue() {
        return padTop == null ? 0f : padTop.get(actor);
    }

    @Override
    public float padLeftValue() {
        return padLeft == null ? 0f : padLeft.get(actor);
    }

    @Override
    public float padBottomValue() {
        return padBottom == null ? 0f : padBottom.get(actor);
    }

    @Override
    public float padRightValue() {
        return padRight == null ? 0f : padRight.get(actor);
    }

    @Override
    public int alignValue() {
        return align;
    }
}
