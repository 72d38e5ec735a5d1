package app.core;

import app.game.Defaults;

/**
 * The game's number helpers.
 */
public final class NumberUtil {
    /**
     * A parsed number as it is; the second value is the fallback of toFloat, which a parsed float
     * never needs (every caller passes 0).
     */
    public static float fallbackIfNaN(float value, float fallback) {
        return toFloat(value, fallback);
    }

    /**
     * A number (or numeric text) from a table file as a float; null or anything else gives the
     * fallback. For example 3, 2.5 and "2.5" give 3.0, 2.5 and 2.5.
     */
    public static float toFloat(Object value, float fallback) {
        if (value instanceof Number) {
            float f = ((Number) value).floatValue();
            return Float.isNaN(f) ? fallback : f;
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /**
     * The wall width used by walls and arcs whose own "Width" is missing.
     */
    public static void setWallWidth(float width) {
        Defaults.defaultWidth = width;
    }

    /**
     * An action that fades an actor in from its current alpha to 1 over the given seconds.
     */
    public static g0.AlphaAction fadeIn(float duration) {
        return h0.Actions.fadeIn(duration);
    }
}
