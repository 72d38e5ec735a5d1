// Stand-in for the physics library's revolute joint definition (e0.h_2); hands on to JBox2D.
package e0;

import a0.j_2;
import com.badlogic.gdx.physics.box2d.Body;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

public class h_2 {
    private final RevoluteJointDef def = new RevoluteJointDef();
    /** collideConnected */
    public boolean d;

    /** initialize(bodyA, bodyB, anchor): the anchor in world coordinates. */
    public void a(Body bodyA, Body bodyB, j_2 anchor) {
        def.initialize(bodyA.body, bodyB.body, new Vec2(anchor.a, anchor.b_4));
    }

    /** The JBox2D definition World.f creates the joint from. */
    public RevoluteJointDef build() {
        def.collideConnected = d;
        return def;
    }
}
