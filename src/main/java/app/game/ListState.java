package app.game;

import java.util.ArrayList;

// Holds a list of items with a count and loading/dirty flags.
public final class ListState {
    public boolean loading;

    public boolean dirty;

    public int count;

    public ArrayList items;

    /**
     * items stays null until assigned, and count is kept separately from it.
     */
    public ListState() {
        this.loading = false;
        this.dirty = false;
    }
}
