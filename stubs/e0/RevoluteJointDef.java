// Stand-in for the physics library's revolute joint definition (e0.RevoluteJointDef); hands on to JBox2D.
package e0;

import a0.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import org.jbox2d.common.Vec2;

public class RevoluteJointDef {
    private final org.jbox2d.dynamics.joints.RevoluteJointDef def = new org.jbox2d.dynamics.joints.RevoluteJointDef();
    public boolean collideConnected;

    /** The anchor in world coordinates. */
    public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
        def.initialize(bodyA.body, bodyB.body, new Vec2(anchor.x, anchor.y));
    }

    /** The JBox2D definition World.createJoint creates the joint from. */
    public org.jbox2d.dynamics.joints.RevoluteJointDef build() {
        def.collideConnected = collideConnected;
        return def;
    }
}
