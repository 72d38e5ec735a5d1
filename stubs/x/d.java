// Stand-in for the engine's glyph layout (x.d): the size of a text in a font, width b and height c.
package x;

public class d {
    public final CharSequence text;
    public final float b;
    public final float c;

    public d(b_2 font, CharSequence text) {
        this.text = text;
        this.b = font.getWidth(text);
        this.c = font.getHeight(text);
    }
}
