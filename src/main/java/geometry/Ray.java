/*
 * Holds a ray as an origin and a direction in its own final vectors. The two-argument constructor
 * copies both arguments in and normalizes the direction; the no-argument constructor leaves both
 * as new Vec3 instances.
 */
package geometry;

import a0.Vec3;

import collections.PixmapFormats;

import java.io.Serializable;

public final class Ray implements Serializable {
    public final Vec3 origin = new Vec3();
    public final Vec3 direction = new Vec3();

    static {
        Object shared = Vec3.shared;
    }

    public Ray(Vec3 origin, Vec3 direction) {
        this.origin.setFrom(origin);
        this.direction.set(direction.x, direction.y, direction.z);
        this.direction.normalize();
    }

	public Ray() {}

    public final boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        // Equality requires the exact class Ray, so a subclass instance never equals a Ray, and
        // then equal direction and origin.
        return o.getClass() == Ray.class && direction.equals(((Ray) o).direction) && origin.equals(((Ray) o).origin);
    }

    public final int hashCode() {
        return 73 * (direction.hashCode() + 73) + origin.hashCode();
    }

    public final String toString() {
        return PixmapFormats.startBuilder("ray [")
                .append(origin)
                .append(":")
                .append(direction)
                .append("]")
                .toString();
    }
}
