// Stand-in for the lights library's light base: keeps colour, distance, position (b), on/off and flags.
package q;

import graphics.Color;

public abstract class Light {
    public final h_2 handler;
    public final int rays;
    public final Color color = new Color(0.75f, 0.75f, 0.5f, 0.75f);
    /** Position. */
    public final a0.j_2 b = new a0.j_2();
    public float distance = 15f;
    public boolean active = true;
    public boolean xray;
    public boolean soft = true;
    public float softnessLength = 2.5f;
    /** Static light: its geometry is only rebuilt when marked dirty (i). */
    public boolean g;
    /** Dirty: the geometry needs rebuilding. */
    public boolean i = true;

    protected Light(h_2 handler, int rays, Color color) {
        this.handler = handler;
        this.rays = rays;
        if (color != null) this.color.set(color);
        handler.lights.add(this);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** Sets the colour. */
    public void g(Color newColor) {
        color.set(newColor);
    }

    public void setDistance(float distance) {
        this.distance = Math.max(0.01f, distance);
        i = true;
    }

    /** Sets the distance. */
    public void j(float distance) {
        setDistance(distance);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Turns the light on or off. */
    public void e(boolean active) {
        setActive(active);
    }

    /** Sets the softness length. */
    public void o(float softnessLength) {
        this.softnessLength = softnessLength;
        i = true;
    }

    /** Sets x-ray (shadows off). */
    public void l(boolean xray) {
        this.xray = xray;
        i = true;
    }

    /** Sets soft edges. */
    public void p(boolean soft) {
        this.soft = soft;
        i = true;
    }

    /** Rebuilds the geometry: clears the dirty flag. */
    public void t() {
        i = false;
    }

    public void setPosition(float x, float y) {
        b.set(x, y);
        i = true;
    }

    /** Sets the position. */
    public void D(float x, float y) {
        setPosition(x, y);
    }
}
