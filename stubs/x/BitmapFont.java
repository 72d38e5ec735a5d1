// Stand-in for the engine's bitmap font (x.BitmapFont): metrics and glyphs from a .fnt text file (BitmapFontData, Glyph);
// drawing hands the text to the batch.
package x;

import java.util.HashMap;
import java.util.Map;

public class BitmapFont extends app.graphics.FontSkin {
    /** The engine's small built-in font: fixed-width, no glyph file. */
    public BitmapFont() {
        // The built-in font here has no glyphs, no page region and fixed metrics (line height 16,
        // cap height 11, character width 8), whereas the engine's no-argument constructor loads a
        // bundled font file with real glyphs and its page texture.
        this(new BitmapFontData());
    }

    public BitmapFont(t.AndroidFileHandle fontFile, t.AndroidFileHandle imageFile) {
        this(new BitmapFontData(fontFile, new w.Texture(imageFile, 0, false)));
    }

    private BitmapFont(BitmapFontData data) {
        super(data);
    }

    /** Draws the text. */
    public void draw(SpriteBatch batch, String text) {
        super.draw(batch, text, 0f, 0f);
    }

    /** Draws the text at x, y. */
    public void draw(SpriteBatch batch, CharSequence text, float x, float y) {
        super.draw(batch, text, x, y);
    }

    /** Font data: glyphs and metrics; lineHeight, capHeight and charWidth (the width of a space), all scaled. */
    public static class BitmapFontData {
        public final Map<Character, Glyph> glyphs = new HashMap<>();
        public final TextureRegion region;
        public float rawLineHeight;
        public float rawCapHeight;
        public float rawCharWidth;
        public float scaleX = 1f;
        public float scaleY = 1f;
        public float lineHeight;
        public float capHeight;
        public float charWidth;

        BitmapFontData() {
            region = null;
            rawLineHeight = 16f;
            rawCapHeight = 11f;
            rawCharWidth = 8f;
            setScale(1f, 1f);
        }

        BitmapFontData(t.AndroidFileHandle fontFile, graphics.Texture page) {
            region = new TextureRegion(page);
            float base = 0f;
            // Only common and char lines are read, so kerning lines are skipped and every glyph's
            // kerning table stays null, whereas the engine fills it from the file's kerning pairs.
            for (String line : fontFile.readString().split("\r?\n")) {
                Map<String, String> values = values(line);
                if (line.startsWith("common ")) {
                    rawLineHeight = number(values, "lineHeight");
                    base = number(values, "base");
                } else if (line.startsWith("char ")) {
                    Glyph glyph = new Glyph();
                    glyph.id = (int) number(values, "id");
                    glyph.srcX = (int) number(values, "x");
                    glyph.srcY = (int) number(values, "y");
                    glyph.width = (int) number(values, "width");
                    glyph.height = (int) number(values, "height");
                    glyph.xoffset = (int) number(values, "xoffset");
                    glyph.yoffset = (int) number(values, "yoffset");
                    glyph.xadvance = (int) number(values, "xadvance");
                    if (glyph.id >= 0 && glyph.id <= Character.MAX_VALUE) glyphs.put((char) glyph.id, glyph);
                }
            }
            rawCapHeight = base;
            for (char capital : "MNBDCEFKAGHIJLOPQRSTUVWXZ".toCharArray()) {
                Glyph glyph = glyphs.get(capital);
                if (glyph != null && glyph.height > 0) {
                    rawCapHeight = glyph.height;
                    break;
                }
            }
            rawCharWidth = 0f;
            for (char wide : " M0x".toCharArray()) {
                Glyph glyph = glyphs.get(wide);
                if (glyph != null && glyph.xadvance > 0) {
                    rawCharWidth = glyph.xadvance;
                    break;
                }
            }
            if (rawCharWidth <= 0f) rawCharWidth = Math.max(1f, rawLineHeight / 2f);
            setScale(1f, 1f);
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
        public void setScale(float scaleX, float scaleY) {
            if (scaleX == 0f || scaleY == 0f) throw new IllegalArgumentException("scaleX and scaleY must not be 0");
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            lineHeight = rawLineHeight * scaleY;
            capHeight = rawCapHeight * scaleY;
            charWidth = rawCharWidth * scaleX;
        }

        /** The glyph for ch, or null. */
        public Glyph getGlyph(char ch) {
            return glyphs.get(ch);
        }

        /** The font's page region (null for the built-in font). */
        public TextureRegion getRegion() {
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
                Glyph glyph = glyphs.get(ch);
                if (glyph != null) line += glyph.xadvance * scaleX;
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

    /** A glyph: its place on the page, offsets, advance, kerning table and fixed-width flag. */
    public static class Glyph {
        public int id;
        public int srcX;
        public int srcY;
        public int width;
        public int height;
        public int xoffset;
        public int yoffset;
        public int xadvance;
        public byte[][] kerning;
        public boolean fixedWidth;
    }
}
