// Stand-in for the physics library's body definition (physics.BodyDef); World.createBody creates a static body from it.
package physics;

import geometry.PlanarVector;

public class BodyDef {
    public final PlanarVector position = new PlanarVector();
    public float angle;
    public boolean bullet;
}
