// Stand-in for the engine's table under a readable name (app.core.Table): cellDefaults, row(), add(actor), padTop..padRight; an h0.s_2 whose cells are Cells.
package app.core;

public class Table extends h0.s_2 {
    public final Cell cellDefaults;
    public Spacing padTop;
    public Spacing padLeft;
    public Spacing padBottom;
    public Spacing padRight;

    public Table() {
        cellDefaults = (Cell) D;
    }

    @Override
    protected h0.b_2 newCell() {
        return new Cell();
    }

    public Cell row() {
        return (Cell) f0();
    }

    public Cell add(f0.b_2 actor) {
        return (Cell) W(actor);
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
