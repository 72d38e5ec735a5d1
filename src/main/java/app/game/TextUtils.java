/*
 * Static helpers for float parsing through NumberUtil.fallbackIfNaN, building strings from string
 * and int parts, two-entry jcodec VLC tables, append-then-log, scaled integer offsets, and mapping
 * type codes to shape and touch event names.
 */
package app.game;

import app.core.NumberUtil;
import app.platform.AppLogger;
import org.jcodec.common.io.VLC;
import org.jcodec.common.io.VLCBuilder;

public final class TextUtils {

    public static float parseScaledFloat(final String text, final float factor) {
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, before the helper runs.
        return NumberUtil.fallbackIfNaN(Float.parseFloat(text), factor);
    }

    public static String joinParts(final int capacity, final String first, final int second, final String third, final int fourth) {
        final StringBuilder st = new StringBuilder(capacity);
        st.append(first);
        st.append(second);
        st.append(third);
        st.append(fourth);
        return st.toString();
    }

    public static String concat(final String text, final int number) {
        return text + number;
    }

    public static VLC buildVlc(final VLCBuilder builder, final int firstValue, final String firstCode, final int secondValue, final String secondCode) {
        builder.set(firstValue, firstCode);
        builder.set(secondValue, secondCode);

        return builder.getVLC();
    }

    public static void appendAndLog(final StringBuilder builder, final String text, final AppLogger logger, final String tag) {
        builder.append(text);
        // The logger gets the builder's whole contents, not only the appended text.
        logger.log(tag, builder.toString());
    }

    public static int scaleOffset(final int value, final int multiplier, final int divisor, final int offset) {
        // Multiplies before the truncating division, so 7, 3, 2, 1 gives 21 / 2 + 1 = 11. A
        // product past int range wraps, and a divisor of 0 throws ArithmeticException.
        return value * multiplier / divisor + offset;
    }

    public static String shapeName(final int type) {
        switch (type) {
            case 1:
                return "Circle";
            case 2:
                return "Edge";
            case 3:
                return "Polygon";
            case 4:
                return "Chain";
            default:
                // Codes outside 1 to 4 throw, since throwing null raises a NullPointerException.
                throw null;
        }
    }


    public static String touchEventName(final int type) {

        switch (type) {
            case 1:
                return "touchDown";
            case 2:
                return "touchUp";
            case 3:
                return "touchDragged";
            case 4:
                return "mouseMoved";
            case 5:

                return "enter";
            case 6:
                return "exit";
            case 7:
                return "scrolled";
            case 8:
                return "keyDown";
            case 9:

                return "keyUp";
            case 10:
                return "keyTyped";
        }

        // Codes outside 1 to 10 end here with a NullPointerException.
        throw null;
    }
}
