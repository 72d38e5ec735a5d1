/*
 * Converts format numbers between two numberings, names numbered kinds, and builds strings for log
 * and display text. Unknown numbers make the conversion methods throw, while the name methods
 * return the text "null".
 */
package collections;

import j0.EngineException;

import java.util.Objects;

// Pixmap formats are numbered 1..7: Alpha, Intensity, LuminanceAlpha, RGB565, RGBA4444, RGB888, RGBA8888
public final class PixmapFormats {
    /**
     * Accepts 1 through 6, for example 2 gives 3 and 3 gives 6; any other value, 7 included,
     * throws EngineException with the number in its message.
     */
    public static int toGdx2dFormat(int format) {
        switch (format) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 3:
                return 6;
            case 4:
                return 7;
            default:
                throw new EngineException(app.game.TextUtils.concat("Unknown Gdx2DPixmap Format: ", format));
        }
    }

    /**
     * Both 1 and 2 give 1, so that result cannot be mapped back to one input. Example: 6 gives 3,
     * which toGdx2dFormat turns back into 6. Values outside 1 to 7 throw, and formatName then puts
     * "null" in the message.
     */
    public static int toPixmapFormat(int format) {
        switch (format) {
            case 1:
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 3;
            case 7:
                return 4;
            default:
                throw new EngineException("Unknown Format: " + formatName(format));
        }
    }

    /**
     * The capacity only presizes the builder; the result is always a, b and c joined.
     */
    public static String concat(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity)
                .append(a)
                .append(b)
                .append(c)
                .toString();
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder concatBuilder(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity)
                .append(a)
                .append(b)
                .append(c)
                .append(d);
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Maps 1, 2 and 3 to 0, 1 and 4; any other value throws NullPointerException through throw
     * null.
     */
    public static int toIndexCode(int filter) {
        switch (filter) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 4;
            default:
                throw null;
        }
    }

    public static String fileTypeName(int type) {
        switch (type) {
            case 1: return "Classpath";
            case 2: return "Internal";
            case 3: return "External";
            case 4: return "Absolute";
            case 5: return "Local";
            default: return "null";
        }
    }

    public static String formatName(int kind) {
        switch (kind) {
            case 1: return "Alpha";
            case 2: return "Intensity";
            case 3: return "LuminanceAlpha";
            case 4: return "RGB565";
            case 5: return "RGBA4444";
            case 6: return "RGB888";
            case 7: return "RGBA8888";
            default: return "null";
        }
    }

    public static String shapeName(int shape) {
        switch (shape) {
            case 1: return "Point";
            case 2: return "Line";
            case 3: return "Filled";
            default: return "null";
        }
    }

    /**
     * The exact, case-sensitive inverse of formatName for its seven names; a null name throws
     * NullPointerException with "Name is null", and any other name throws
     * IllegalArgumentException.
     */
    public static int formatFromName(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("Alpha"))
            return 1;
        if (name.equals("Intensity"))
            return 2;
        if (name.equals("LuminanceAlpha"))
            return 3;
        if (name.equals("RGB565"))
            return 4;
        if (name.equals("RGBA4444"))
            return 5;
        if (name.equals("RGB888"))
            return 6;
        if (name.equals("RGBA8888"))
            return 7;
        throw new IllegalArgumentException("No enum constant com.badlogic.gdx.graphics.Pixmap.Format." + name);
    }
}
