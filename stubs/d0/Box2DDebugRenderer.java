// Stand-in for the physics library's debug renderer (d0.Box2DDebugRenderer); draws nothing.
package d0;

import physics.PhysicsDebugRenderer;

public class Box2DDebugRenderer extends PhysicsDebugRenderer {
}
