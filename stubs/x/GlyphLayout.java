// Stand-in for the engine's glyph layout (x.GlyphLayout): the size of a text in a font.
package x;

public class GlyphLayout {
    public final CharSequence text;
    public final float width;
    public final float height;

    public GlyphLayout(BitmapFont font, CharSequence text) {
        this.text = text;
        this.width = font.getWidth(text);
        this.height = font.getHeight(text);
    }
}
