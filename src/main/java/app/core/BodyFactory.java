package app.core;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;
import physics.BodyDef;
import physics.FixtureDef;
import components.ComponentContainer;
import components.ComponentRegistrar;
import providers.ComponentProvider;

import java.util.ArrayDeque;

public class BodyFactory implements ComponentRegistrar, ComponentProvider {

    public static final BodyFactory INSTANCE = new BodyFactory();

        public static Body createPolygonBody(World world, float x1, float y1, float x2, float y2,
                                         float angle, float thickness) {
        // -1 means derive the angle from the endpoints, so a literal -1 radian angle cannot be
        // requested.
        if (angle == -1) {
            angle = (float) Math.atan2(y2 - y1, x2 - x1);
        }

        float centerX = (x1 + x2) / 2;
        float centerY = (y1 + y2) / 2;
        // The half extents come from absolute deltas, so endpoint order does not matter.
        float halfWidth = (x2 - x1) / 2;
        float halfLength = (y2 - y1) / 2;
        if (halfWidth < 0) halfWidth = -halfWidth;
        if (halfLength < 0) halfLength = -halfLength;

        PolygonShape box = new PolygonShape();
        box.i(halfWidth, halfLength);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
            fixtureDef.density = 1;
            // thickness is used only as restitution, and only when it is positive.
            if (thickness > 0) fixtureDef.restitution = thickness;

        BodyDef bd = new BodyDef();
        bd.position.x = centerX;
        bd.position.y = centerY;
        bd.angle = angle;

        Body polygon = world.e(bd);
            polygon.c(fixtureDef);
        box.a();
        polygon.A( 1);
        return polygon;
    }

    /**
     * The segment becomes a box centred on its midpoint, as long as the segment and 0.4 high, then
     * rotated. For example, (0,0)-(3,4) has length 5, centre (1.5,2), and half extents 2.5 and
     * 0.2.
     */
    public static Body createSegmentBody(World world, float x1, float y1, float x2, float y2) {
            float centerX = (x1 + x2) / 2;
        float centerY = (y1 + y2) / 2;
        float angle = (float) Math.atan2(y2 - y1, x2 - x1);
        float length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        x1 = centerX - length / 2;
        y1 = centerY - 0.2f;
        x2 = centerX + length / 2;
        y2 = centerY + 0.2f;

        return createPolygonBody(world, x1, y1, x2, y2, angle, 0);
    }

    /**
     * segThickness is the half height. segDensity reaches createPolygonBody as its thickness
     * argument and so becomes restitution when positive.
     */
    public static Body createThickSegmentBody(World world, float x1, float y1, float x2, float y2,
                                              float segDensity, float segThickness) {
            float centerX = (x1 + x2) / 2;
        float centerY = (y1 + y2) / 2;
        float angle = (float) Math.atan2(y2 - y1, x2 - x1);
        float length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        x1 = centerX - length / 2;
        y1 = centerY - segThickness;
        x2 = centerX + length / 2;
        y2 = centerY + segThickness;

        return createPolygonBody(world, x1, y1, x2, y2, angle, segDensity);
    }

    public static Body createCircleBody(World world, float x, float y, float r) {
        BodyDef bodyDef = new BodyDef();
        // Bullet mode is enabled for circles only, not for polygon bodies.
        bodyDef.bullet = true;
        bodyDef.position.x = x;
        bodyDef.position.y = y;
        Body circle = world.e(bodyDef);
        Shape shape = new CircleShape();
        shape.d(r);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 1.5f;
        fixtureDef.restitution = 0.5f;
        circle.A( 1);
        circle.c(fixtureDef);
        shape.a();
        return circle;
    }

    @Override
    public Object create(ComponentContainer container) {
        FirebaseInstanceId instanceId = container.get(FirebaseInstanceId.class);
        return new Registrar.a_2();
    }

    @Override
    public Object supply() {
        // Each call returns a new, empty deque.
        return new ArrayDeque<Object>();
    }
}
