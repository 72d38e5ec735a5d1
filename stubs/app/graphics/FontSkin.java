// Stand-in for the engine's bitmap font under its readable name (app.graphics.FontSkin): font and fontData are its
// data, layout its cached text.
package app.graphics;

public class FontSkin extends render.FontSkin {
    public final x.b_2.a_2 font;
    public final x.b_2.a_2 fontData;
    public final TextLayout layout = new TextLayout(this);

    protected FontSkin(x.b_2.a_2 data) {
        super(data);
        this.font = data;
        this.fontData = data;
    }

    public void rebuild() {
        applyScale();
    }
}
