package visual;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import graphics.Color;

import render.Batch;
import render.TextureCache;

/**
 * An element's sprite: the atlas region drawn at its body, with a kind, a draw order, an
 * intensity (0 is off, e.g. a retracted wall), a colour and a type colour from the table.
 */
public final class ElementVisual {
    /** Table units per atlas pixel. */
    public static final float UNITS_PER_PIXEL = 1f / 40f;

    public TextureCache.Entry texture;
    public float kind;
    public int zOrder;
    public float scale = 1f;
    public float intensity = 1f;
    public Color color = new Color(1f, 1f, 1f, 1f);
    public Color type;

    public ElementVisual(TextureCache.Entry texture) {
        this.texture = texture;
    }

    public void setTexture(TextureCache.Entry texture) {
        this.texture = texture;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setType(Color type) {
        this.type = type;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return type != null ? type : color;
    }

    /** Draws the sprite centred on the body; an inactive body or an intensity of 0 draws nothing. */
    public void drawBody(Batch batch, Body body) {
        if (texture == null || intensity <= 0f || !body.isActive()) {
            return;
        }
        float width = texture.regionWidth * UNITS_PER_PIXEL * scale;
        float height = texture.regionHeight * UNITS_PER_PIXEL * scale;
        Color tint = getColor();
        batch.setColor(tint.r * intensity, tint.g * intensity, tint.b * intensity, tint.a);
        float x = body.getPosition().x;
        float y = body.getPosition().y;
        batch.draw(texture, x - width / 2f, y - height / 2f, width, height);
    }

    public void drawFixture(Batch batch, Fixture fixture) {
        drawBody(batch, fixture.getBody());
    }
}
