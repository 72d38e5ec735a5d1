// Stand-in for the physics library's fixture definition (d0.e_2).
package d0;

import com.badlogic.gdx.physics.box2d.Shape;

public class e_2 {
    /** shape */
    public Shape a;
    /** friction */
    public float b = 0.2f;
    /** restitution */
    public float c;
    /** density */
    public float d;
    /** sensor */
    public boolean e;
}
