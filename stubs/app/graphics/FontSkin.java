// Stand-in for the engine's bitmap font under its readable name (app.graphics.FontSkin): font and fontData are its
// data, layout its cached text.
package app.graphics;

public class FontSkin extends render.FontSkin {
    public final x.BitmapFont.BitmapFontData font;
    public final x.BitmapFont.BitmapFontData fontData;
    public final TextLayout layout = new TextLayout(this);

    protected FontSkin(x.BitmapFont.BitmapFontData data) {
        super(data);
        this.font = data;
        this.fontData = data;
    }

    public void rebuild() {
        applyScale();
    }
}
