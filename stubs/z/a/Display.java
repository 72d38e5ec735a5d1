// Stand-in for the engine's display density holder (z.a.Display): density is the display density factor, set by the activity base.
package z.a;

public final class Display {
    public static float density = 1f;
}
