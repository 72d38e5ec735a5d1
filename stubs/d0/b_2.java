// Stand-in for the physics library's debug renderer (d0.b_2); draws nothing.
package d0;

import physics.PhysicsDebugRenderer;

public class b_2 extends PhysicsDebugRenderer {
}
