// Stand-in for the engine's table cell (h0.b_2): pads k/l/m/n (top, left, bottom, right), alignment r, fixed size g(w)/c(h), b() fill x, f(s) space.
package h0;

public class b_2<T extends f0.b_2> {
    // Centre alignment.
    public static final int M = 1;
    public T actor;
    public z_2 k;
    public z_2 l;
    public z_2 m;
    public z_2 n;
    public int r = M;
    public float width = -1f;
    public float height = -1f;
    public boolean fillX;
    public float space;

    public b_2<T> g(float width) {
        this.width = width;
        return this;
    }

    public b_2<T> c(float height) {
        this.height = height;
        return this;
    }

    public b_2<T> b() {
        fillX = true;
        return this;
    }

    public b_2<T> f(float space) {
        this.space = space;
        return this;
    }

    // Takes the settings of the table's (or row's) defaults.
    public void set(b_2<?> defaults) {
        k = defaults.k;
        l = defaults.l;
        m = defaults.m;
        n = defaults.n;
        r = defaults.r;
        width = defaults.width;
        height = defaults.height;
        fillX = defaults.fillX;
        space = defaults.space;
    }

    // What the table layout reads.
    public float padTopValue() {
        return k == null ? 0f : k.get(actor);
    }

    public float padLeftValue() {
        return l == null ? 0f : l.get(actor);
    }

    public float padBottomValue() {
        return m == null ? 0f : m.get(actor);
    }

    public float padRightValue() {
        return n == null ? 0f : n.get(actor);
    }

    public int alignValue() {
        return r;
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
