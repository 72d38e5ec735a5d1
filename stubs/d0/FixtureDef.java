// Stand-in for the physics library's fixture definition (d0.FixtureDef).
package d0;

import com.badlogic.gdx.physics.box2d.Shape;

public class FixtureDef {
    public Shape shape;
    public float friction = 0.2f;
    public float restitution;
    public float density;
    public boolean isSensor;
}
