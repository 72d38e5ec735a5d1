// Stand-in for the engine's table cell (h0.Cell): pads padTop/padLeft/padBottom/padRight, alignment align, fixed size prefWidth(w)/prefHeight(h), fillX() fills the column, space(s).
package h0;

public class Cell<T extends f0.Actor> {
    // Centre alignment.
    public static final int CENTER = 1;
    public T actor;
    public Value padTop;
    public Value padLeft;
    public Value padBottom;
    public Value padRight;
    public int align = CENTER;
    public float width = -1f;
    public float height = -1f;
    public boolean fillX;
    public float space;

    public Cell<T> prefWidth(float width) {
        this.width = width;
        return this;
    }

    public Cell<T> prefHeight(float height) {
        this.height = height;
        return this;
    }

    public Cell<T> fillX() {
        fillX = true;
        return this;
    }

    public Cell<T> space(float space) {
        // This stub keeps a negative space as given, while libGDX's Cell.space(float) throws
        // IllegalArgumentException for any value below zero.
        this.space = space;
        return this;
    }

    // Takes the settings of the table's (or row's) defaults.
    public void set(Cell<?> defaults) {
        padTop = defaults.padTop;
        padLeft = defaults.padLeft;
        padBottom = defaults.padBottom;
        padRight = defaults.padRight;
        align = defaults.align;
        width = defaults.width;
        height = defaults.height;
        fillX = defaults.fillX;
        space = defaults.space;
    }

    // What the table layout reads.
    public float padTopValue() {
        return padTop == null ? 0f : padTop.get(actor);
    }

    public float padLeftValue() {
        return padLeft == null ? 0f : padLeft.get(actor);
    }

    public float padBottomValue() {
        return padBottom == null ? 0f : padBottom.get(actor);
    }

    public float padRightValue() {
        return padRight == null ? 0f : padRight.get(actor);
    }

    public int alignValue() {
        return align;
    }

    public float prefWidth() {
        float w = width >= 0 ? width : actor == null ? 0f : actor.getPrefWidth();
        return w + padLeftValue() + padRightValue();
    }

    public float prefHeight() {
        float h = height >= 0 ? height : actor == null ? 0f : actor.getPrefHeight();
        return h + padTopValue() + padBottomValue();
    }
}
