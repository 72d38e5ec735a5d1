// Stand-in for the engine's cached text of a font (app.graphics.TextLayout): keeps the texts laid out until reset.
package app.graphics;

import java.util.ArrayList;
import java.util.List;

public class TextLayout {
    public final render.FontSkin font;
    public final List<String> texts = new ArrayList<>();

    public TextLayout(render.FontSkin font) {
        this.font = font;
    }

    public void reset() {
        texts.clear();
    }

    public void draw(CharSequence text, float x, float y, int start, int end, float wrapWidth, int align, boolean wrap) {
        texts.add(text.subSequence(start, end).toString());
    }

    /** Draws the laid-out texts into the batch. */
    public void flush(render.Renderer batch) {
        for (String text : texts) font.draw(batch, text, 0f, 0f);
    }
}
