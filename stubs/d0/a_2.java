// Stand-in for the physics library's body definition (d0.a_2).
package d0;

import a0.j_2;
import com.badlogic.gdx.physics.box2d.Body;

public class a_2 {
    /** type: 1 static, 2 kinematic, 3 dynamic */
    public int a = Body.STATIC;
    /** position */
    public final j_2 b = new j_2();
    /** angle */
    public float c;
    /** linear damping */
    public float f;
    /** angular damping */
    public float g;
    /** bullet */
    public boolean h;
}
