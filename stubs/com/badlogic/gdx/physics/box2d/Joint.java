// Stand-in for the physics library's joint; hands on to a JBox2D joint.
package com.badlogic.gdx.physics.box2d;

public class Joint {
    public final org.jbox2d.dynamics.joints.Joint joint;

    Joint(org.jbox2d.dynamics.joints.Joint joint) {
        this.joint = joint;
    }
}
