package app.core;

/**
 * The game's number helpers.
 */
public final class NumberUtil {
    public static float scale(float value, float factor) {
        return value * factor;
    }
}
