// Stand-in for the physics library's debug renderer (physics.PhysicsDebugRenderer); draws nothing.
package physics;

import com.badlogic.gdx.physics.box2d.World;
import math.Matrix4;

public class PhysicsDebugRenderer {
    /** Nothing is drawn to pixels. */
    public void render(World world, Matrix4 projection) {
    }
}
