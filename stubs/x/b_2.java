// Stand-in for the engine's bitmap font (x.b_2): metrics and glyphs from a .fnt text file (data a_2, glyphs b_3);
// drawing hands the text to the batch.
package x;

import java.util.HashMap;
import java.util.Map;

public class b_2 extends app.graphics.FontSkin {
    /** The engine's small built-in font: fixed-width, no glyph file. */
    public b_2() {
        this(new a_2());
    }

    public b_2(t.i_2 fontFile, t.i_2 imageFile) {
        this(new a_2(fontFile, new w.k_2(imageFile, 0, false)));
    }

    private b_2(a_2 data) {
        super(data);
    }

    /** Sets the colour. */
    public void h(graphics.Color color) {
        setColor(color);
    }

    /** Draws the text. */
    public void c(g_2 batch, String text) {
        draw(batch, text, 0f, 0f);
    }

    /** Draws the text at x, y. */
    public void c(g_2 batch, CharSequence text, float x, float y) {
        draw(batch, text, x, y);
    }

    /** Dispose. */
    public void a() {
        dispose();
    }

    /** Font data: glyphs and metrics; h is the line height, i the cap height, q the width of a space, all scaled. */
    public static class a_2 {
        public final Map<Character, b_3> glyphs = new HashMap<>();
        public final i_2 region;
        public float rawLineHeight;
        public float rawCapHeight;
        public float rawCharWidth;
        public float scaleX = 1f;
        public float scaleY = 1f;
        public float lineHeight;
        public float capHeight;
        public float charWidth;
        public float h;
        public float i;
        public float q;

        a_2() {
            region = null;
            rawLineHeight = 16f;
            rawCapHeight = 11f;
            rawCharWidth = 8f;
            i(1f, 1f);
        }

        a_2(t.i_2 fontFile, graphics.Texture page) {
            region = new i_2(page);
            float base = 0f;
            for (String line : fontFile.readString().split("\r?\n")) {
                Map<String, String> values = values(line);
                if (line.startsWith("common ")) {
                    rawLineHeight = number(values, "lineHeight");
                    base = number(values, "base");
                } else if (line.startsWith("char ")) {
                    b_3 glyph = new b_3();
                    glyph.id = (int) number(values, "id");
                    glyph.srcX = (int) number(values, "x");
                    glyph.srcY = (int) number(values, "y");
                    glyph.width = (int) number(values, "width");
                    glyph.height = (int) number(values, "height");
                    glyph.j = (int) number(values, "xoffset");
                    glyph.k = (int) number(values, "yoffset");
                    glyph.l = (int) number(values, "xadvance");
                    if (glyph.id >= 0 && glyph.id <= Character.MAX_VALUE) glyphs.put((char) glyph.id, glyph);
                }
            }
            rawCapHeight = base;
            for (char capital : "MNBDCEFKAGHIJLOPQRSTUVWXZ".toCharArray()) {
                b_3 glyph = glyphs.get(capital);
                if (glyph != null && glyph.height > 0) {
                    rawCapHeight = glyph.height;
                    break;
                }
            }
            rawCharWidth = 0f;
            for (char wide : " M0x".toCharArray()) {
                b_3 glyph = glyphs.get(wide);
                if (glyph != null && glyph.l > 0) {
                    rawCharWidth = glyph.l;
                    break;
                }
            }
            if (rawCharWidth <= 0f) rawCharWidth = Math.max(1f, rawLineHeight / 2f);
            i(1f, 1f);
        }

        private static Map<String, String> values(String line) {
            Map<String, String> values = new HashMap<>();
            for (String token : line.trim().split("\\s+(?=[A-Za-z]+=)")) {
                int equals = token.indexOf('=');
                if (equals > 0) values.put(token.substring(0, equals).trim(), token.substring(equals + 1).trim().replace("\"", ""));
            }
            return values;
        }

        private static float number(Map<String, String> values, String key) {
            String value = values.get(key);
            if (value == null || value.isEmpty()) return 0f;
            return Float.parseFloat(value.split(",")[0]);
        }

        /** Sets the scale and the scaled metrics. */
        public void i(float scaleX, float scaleY) {
            if (scaleX == 0f || scaleY == 0f) throw new IllegalArgumentException("scaleX and scaleY must not be 0");
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            h = lineHeight = rawLineHeight * scaleY;
            i = capHeight = rawCapHeight * scaleY;
            q = charWidth = rawCharWidth * scaleX;
        }

        public void setScale(float scaleX, float scaleY) {
            i(scaleX, scaleY);
        }

        /** The glyph for ch, or null. */
        public b_3 b(char ch) {
            return glyphs.get(ch);
        }

        /** The font's page region (null for the built-in font). */
        public i_2 getRegion() {
            return region;
        }

        /** The scaled width of the widest line of text. */
        public float width(CharSequence text) {
            float widest = 0f;
            float line = 0f;
            for (int n = 0; n < text.length(); n++) {
                char ch = text.charAt(n);
                if (ch == '\n') {
                    line = 0f;
                    continue;
                }
                b_3 glyph = glyphs.get(ch);
                if (glyph != null) line += glyph.l * scaleX;
                else if (glyphs.isEmpty()) line += charWidth;
                widest = Math.max(widest, line);
            }
            return widest;
        }

        /** The scaled height of the text's lines. */
        public float height(CharSequence text) {
            int lines = 1;
            for (int n = 0; n < text.length(); n++) {
                if (text.charAt(n) == '\n') lines++;
            }
            return capHeight + (lines - 1) * lineHeight;
        }
    }

    /** A glyph: j is the x offset, k the y offset, l the x advance, m the kerning table, n fixed width. */
    public static class b_3 {
        public int id;
        public int srcX;
        public int srcY;
        public int width;
        public int height;
        public int j;
        public int k;
        public int l;
        public byte[][] m;
        public boolean n;
    }
}
