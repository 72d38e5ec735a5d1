// Stand-in for the engine's display density holder (z.a.a): h is the display density factor, set by the activity base.
package z.a;

public final class a {
    public static float h = 1f;
}
