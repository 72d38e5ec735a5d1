// Stand-in for the lights library's light base: keeps colour, distance, position, on/off and flags.
package q;

import graphics.Color;

public abstract class Light {
    public final RayHandler handler;
    public final int rays;
    public final Color color = new Color(0.75f, 0.75f, 0.5f, 0.75f);
    /** Position. */
    public final a0.Vector2 position = new a0.Vector2();
    public float distance = 15f;
    public boolean active = true;
    public boolean xray;
    public boolean soft = true;
    public float softnessLength = 2.5f;
    /** Static light: its geometry is only rebuilt when marked dirty. */
    public boolean staticLight;
    /** Dirty: the geometry needs rebuilding. */
    public boolean dirty = true;

    protected Light(RayHandler handler, int rays, Color color) {
        this.handler = handler;
        this.rays = rays;
        if (color != null) this.color.set(color);
        handler.lights.add(this);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** Sets the colour. */
    public void setColor(Color newColor) {
        color.set(newColor);
    }

    public void setDistance(float distance) {
        this.distance = Math.max(0.01f, distance);
        dirty = true;
    }

    /** Turns the light on or off. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Sets the softness length. */
    public void setSoftnessLength(float softnessLength) {
        this.softnessLength = softnessLength;
        dirty = true;
    }

    /** Sets x-ray (shadows off). */
    public void setXray(boolean xray) {
        this.xray = xray;
        dirty = true;
    }

    /** Sets soft edges. */
    public void setSoft(boolean soft) {
        this.soft = soft;
        dirty = true;
    }

    /** Rebuilds the geometry: clears the dirty flag. */
    public void update() {
        dirty = false;
    }

    /** Sets the position. */
    public void setPosition(float x, float y) {
        position.set(x, y);
        dirty = true;
    }
}
