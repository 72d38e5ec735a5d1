package geometry;

/**
 * A readable 2D vector: a body's position or velocity, or an impulse.
 */
public class PlanarVector {
    public float x;
    public float y;

    public PlanarVector() {
    }

    public PlanarVector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public PlanarVector subtract(float x, float y) {
        this.x -= x;
        this.y -= y;
        return this;
    }
}
