// Stand-in for the engine's table under a readable name (app.core.Table): cellDefaults, row(), padTop..padRight; an h0.Table whose cells are Cells.
package app.core;

public class Table extends h0.Table {
    public final Cell cellDefaults;
    public Spacing padTop;
    public Spacing padLeft;
    public Spacing padBottom;
    public Spacing padRight;

    public Table() {
        cellDefaults = (Cell) defaults;
    }

    @Override
    protected h0.Cell newCell() {
        return new Cell();
    }

    public Cell row() {
        return (Cell) newRow();
    }

    @Override
    protected float padTopValue() {
        return padTop == null ? 0f : padTop.get(this);
    }

    @Override
    protected float padLeftValue() {
        return padLeft == null ? super.padLeftValue() : padLeft.get(this);
    }

    @Override
    protected float padBottomValue() {
        return padBottom == null ? 0f : padBottom.get(this);
    }

    @Override
    protected float padRightValue() {
        return padRight == null ? super.padRightValue() : padRight.get(this);
    }
}
