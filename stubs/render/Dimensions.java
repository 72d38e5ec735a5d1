// Stand-in for the engine's glyph layout under its readable name (render.Dimensions): a text and its size in a font.
package render;

public class Dimensions {
    public CharSequence text = "";
    public float width;
    public float height;

    public void drawText(FontSkin font, CharSequence text) {
        this.text = text;
        width = font.getWidth(text);
        height = font.getHeight(text);
    }
}
