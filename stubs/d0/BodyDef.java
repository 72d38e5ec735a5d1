// Stand-in for the physics library's body definition (d0.BodyDef).
package d0;

import a0.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class BodyDef {
    /** type: 1 static, 2 kinematic, 3 dynamic */
    public int type = Body.STATIC;
    public final Vector2 position = new Vector2();
    public float angle;
    public float linearDamping;
    public float angularDamping;
    public boolean bullet;
}
