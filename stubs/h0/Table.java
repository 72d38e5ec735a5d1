// Stand-in for the engine's table (h0.Table): rows placed one under another, cells side by side in columns, at their preferred sizes plus padding and spacing; the content is centred in the table.
package h0;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes columns and rows from preferred sizes only, unlike the engine's Table, which also has
 * expand, colspan, uniform and minimum sizes; here spare room only centres the content, and a
 * table smaller than its content never shrinks any cell.
 */
public class Table extends app.scene.SceneGroup {
    // Cell defaults, padding left and right, and a flag that the size needs working out again (the simple layout ignores it).
    public Cell defaults;
    public Value padLeft;
    public Value padRight;
    public boolean sizeInvalid;
    public final List<Cell> cells = new ArrayList<>();
    private final List<List<Cell>> rows = new ArrayList<>();
    private Cell rowDefaults;

    public Table() {
        defaults = newCell();
        rows.add(new ArrayList<>());
    }

    protected Cell newCell() {
        return new Cell<f0.Actor>();
    }

    // Ends the current row; the returned cell holds the defaults for the next row's cells.
    public Cell newRow() {
        if (!rows.get(rows.size() - 1).isEmpty()) rows.add(new ArrayList<>());
        rowDefaults = newCell();
        rowDefaults.set(defaults);
        return rowDefaults;
    }

    @SuppressWarnings("unchecked")
    public <T extends f0.Actor> Cell<T> add(T actor) {
        Cell<T> cell = (Cell<T>) newCell();
        cell.set(rowDefaults != null ? rowDefaults : defaults);
        cell.actor = actor;
        rows.get(rows.size() - 1).add(cell);
        cells.add(cell);
        if (actor != null) addActor(actor);
        invalidateHierarchy();
        return cell;
    }

    // A stack of the given actors in one cell.
    public Cell<Stack> stack(f0.Actor... actors) {
        Stack stack = new Stack();
        for (f0.Actor actor : actors) stack.addActor(actor);
        return add(stack);
    }

    public float prefHeight() {
        return getPrefHeight();
    }

    /**
     * Top and bottom padding are always 0 in this stub, while the engine's Table takes settable
     * values for them.
     */
    protected float padTopValue() {
        return 0f;
    }

    protected float padLeftValue() {
        return padLeft == null ? 0f : padLeft.get(this);
    }

    protected float padBottomValue() {
        return 0f;
    }

    protected float padRightValue() {
        return padRight == null ? 0f : padRight.get(this);
    }

    private float[] columnWidths() {
        int columns = 0;
        for (List<Cell> row : rows) columns = Math.max(columns, row.size());
        float[] widths = new float[columns];
        for (List<Cell> row : rows) {
            for (int i = 0; i < row.size(); i++) widths[i] = Math.max(widths[i], row.get(i).prefWidth());
        }
        return widths;
    }

    private static float rowHeight(List<Cell> row) {
        float height = 0f;
        for (Cell cell : row) height = Math.max(height, cell.prefHeight());
        return height;
    }

    private static float rowSpace(List<Cell> row) {
        float space = 0f;
        for (Cell cell : row) space = Math.max(space, cell.space);
        return space;
    }

    private float contentWidth(float[] widths) {
        float width = 0f;
        for (List<Cell> row : rows) {
            float rowWidth = 0f;
            for (int i = 0; i < row.size(); i++) rowWidth += widths[i] + (i > 0 ? row.get(i).space : 0f);
            width = Math.max(width, rowWidth);
        }
        return width;
    }

    private float contentHeight() {
        float height = 0f;
        boolean first = true;
        for (List<Cell> row : rows) {
            if (row.isEmpty()) continue;
            height += rowHeight(row) + (first ? 0f : rowSpace(row));
            first = false;
        }
        return height;
    }

    @Override
    public float getPrefWidth() {
        return contentWidth(columnWidths()) + padLeftValue() + padRightValue();
    }

    @Override
    public float getPrefHeight() {
        return contentHeight() + padTopValue() + padBottomValue();
    }

    @Override
    public void layout() {
        float[] widths = columnWidths();
        float innerWidth = width - padLeftValue() - padRightValue();
        float innerHeight = height - padTopValue() - padBottomValue();
        float left = padLeftValue() + (innerWidth - contentWidth(widths)) / 2f;
        float top = height - padTopValue() - (innerHeight - contentHeight()) / 2f;
        boolean first = true;
        for (List<Cell> row : rows) {
            if (row.isEmpty()) continue;
            if (!first) top -= rowSpace(row);
            first = false;
            float rowHeight = rowHeight(row);
            float cellX = left;
            for (int i = 0; i < row.size(); i++) {
                Cell cell = row.get(i);
                if (i > 0) cellX += cell.space;
                place(cell, cellX, top - rowHeight, widths[i], rowHeight);
                cellX += widths[i];
            }
            top -= rowHeight;
        }
    }

    // Puts the cell's actor in the cell's area at its size, aligned as the cell says.
    private static void place(Cell cell, float areaX, float areaY, float areaWidth, float areaHeight) {
        f0.Actor actor = cell.actor;
        if (actor == null) return;
        float padLeft = cell.padLeftValue();
        float padRight = cell.padRightValue();
        float padTop = cell.padTopValue();
        float padBottom = cell.padBottomValue();
        float w = cell.fillX ? areaWidth - padLeft - padRight : cell.prefWidth() - padLeft - padRight;
        // Only the width can fill the cell here, and the height is always the preferred height,
        // whereas the engine's cells also fill vertically.
        float h = cell.prefHeight() - padTop - padBottom;
        int align = cell.alignValue();
        float ax;
        if ((align & 8) != 0) ax = areaX + padLeft;
        else if ((align & 16) != 0) ax = areaX + areaWidth - padRight - w;
        else ax = areaX + padLeft + (areaWidth - padLeft - padRight - w) / 2f;
        float ay;
        if ((align & 2) != 0) ay = areaY + areaHeight - padTop - h;
        else if ((align & 4) != 0) ay = areaY + padBottom;
        else ay = areaY + padBottom + (areaHeight - padTop - padBottom - h) / 2f;
        actor.setBounds(ax, ay, w, h);
    }

    @Override
    public boolean removeActor(f0.Actor actor) {
        for (List<Cell> row : rows) row.removeIf(cell -> cell.actor == actor);
        cells.removeIf(cell -> cell.actor == actor);
        return super.removeActor(actor);
    }

    @Override
    public void clearChildren() {
        super.clearChildren();
        cells.clear();
        rows.clear();
        rows.add(new ArrayList<>());
        rowDefaults = null;
    }
}
