// Stand-in for the physics library's body transform (physics.BodyTransform): position and angle.
package physics;

public class BodyTransform {
    public float x;
    public float y;
    public float angle;
}
