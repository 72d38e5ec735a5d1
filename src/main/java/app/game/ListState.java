package app.game;

import java.util.ArrayList;

// A ball's state: a list of items with a count, and loading and waiting-for-launch flags.
public final class ListState {
    public boolean loading;

    public boolean waitingForLaunch;

    public int count;

    public ArrayList items;

    /**
     * items stays null until assigned, and count is kept separately from it.
     */
    public ListState() {
        this.loading = false;
        this.waitingForLaunch = false;
    }
}
