// Stand-in for the engine's RGBA colour (graphics.Color); the other colour names extend it.
package graphics;

public class Color {
    public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
    public static final Color LIGHT_GRAY = rgb(0xbfbfbf);
    public static final Color GRAY = rgb(0x7f7f7f);
    public static final Color DARK_GRAY = rgb(0x3f3f3f);
    public static final Color BLACK = new Color(0f, 0f, 0f, 1f);
    public static final Color CLEAR = new Color(0f, 0f, 0f, 0f);
    public static final Color BLUE = rgb(0x0000ff);
    public static final Color NAVY = rgb(0x000080);
    public static final Color ROYAL = rgb(0x4169e1);
    public static final Color SLATE = rgb(0x708090);
    public static final Color SKY = rgb(0x87ceeb);
    public static final Color CYAN = rgb(0x00ffff);
    public static final Color TEAL = rgb(0x007f7f);
    public static final Color GREEN = rgb(0x00ff00);
    public static final Color CHARTREUSE = rgb(0x7fff00);
    public static final Color LIME = rgb(0x32cd32);
    public static final Color FOREST = rgb(0x228b22);
    public static final Color OLIVE = rgb(0x6b8e23);
    public static final Color YELLOW = rgb(0xffff00);
    public static final Color GOLD = rgb(0xffd700);
    public static final Color GOLDENROD = rgb(0xdaa520);
    public static final Color ORANGE = rgb(0xffa500);
    public static final Color BROWN = rgb(0x8b4513);
    public static final Color TAN = rgb(0xd2b48c);
    public static final Color FIREBRICK = rgb(0xb22222);
    public static final Color RED = rgb(0xff0000);
    public static final Color SCARLET = rgb(0xff341c);
    public static final Color CORAL = rgb(0xff7f50);
    public static final Color SALMON = rgb(0xfa8072);
    public static final Color PINK = rgb(0xff69b4);
    public static final Color MAGENTA = rgb(0xff00ff);
    public static final Color PURPLE = rgb(0xa020f0);
    public static final Color VIOLET = rgb(0xee82ee);
    public static final Color MAROON = rgb(0xb03060);

    public float r;
    public float g;
    public float b;
    public float a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public Color(Color other) {
        set(other.r, other.g, other.b, other.a);
    }

    private static Color rgb(int rgb) {
        return new Color(((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f, 1f);
    }

    /** Parses "rrggbb" or "rrggbbaa", with or without a leading '#'. */
    public static Color valueOf(String hex) {
        if (hex.startsWith("#")) hex = hex.substring(1);
        Color color = rgb(Integer.parseInt(hex.substring(0, 6), 16));
        if (hex.length() >= 8) color.a = Integer.parseInt(hex.substring(6, 8), 16) / 255f;
        return color;
    }

    /**
     * Values outside 0..1 are stored as given in this stub, while the engine's colour clamps each
     * channel to 0..1 in set and in its constructor.
     */
    public Color set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    public Color set(Color other) {
        return set(other.r, other.g, other.b, other.a);
    }

    /**
     * Channels are compared as exact floats here, while the engine's colour compares their packed
     * 8-bit form, so there two colours that round to the same bytes are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Color)) return false;
        Color c = (Color) o;
        return r == c.r && g == c.g && b == c.b && a == c.a;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(r, g, b, a);
    }

    @Override
    public String toString() {
        return String.format("%02x%02x%02x%02x", (int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }
}
