/*
 * Builds physics bodies (static boxes from corner or end points, and circles) and also acts as a
 * component registrar and provider. The two segment helpers turn end points into a box of the
 * segment's length, centred on its midpoint, and pass it with the segment's angle to
 * createPolygonBody. createPolygonBody creates the body, attaches one density-1 fixture, releases
 * the shape and marks the body static. create and supply return a new object on each call.
 */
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

    /**
     * The class has no fields, so this one instance can serve every caller.
     */
    public static final BodyFactory INSTANCE = new BodyFactory();

        /**
         * (x1,y1) and (x2,y2) are opposite corners, and the half sizes are made positive, so
         * corner order does not matter. An angle of exactly -1 means it is taken from the diagonal
         * instead. For example, corners (0,0) and (2,2) give atan2(2,2), which is about 0.785.
         */
        public static Body createPolygonBody(World world, float x1, float y1, float x2, float y2,
                                         float angle, float restitution) {
        if (angle == -1) {
            angle = (float) Math.atan2(y2 - y1, x2 - x1);
        }

        float centerX = (x1 + x2) / 2;
        float centerY = (y1 + y2) / 2;
        float halfWidth = (x2 - x1) / 2;
        float halfHeight = (y2 - y1) / 2;
        if (halfWidth < 0) halfWidth = -halfWidth;
        if (halfHeight < 0) halfHeight = -halfHeight;

        PolygonShape box = new PolygonShape();
        box.setAsBox(halfWidth, halfHeight);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
            fixtureDef.density = 1;
            // restitution is set only when it is positive.
            if (restitution > 0) fixtureDef.restitution = restitution;

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.x = centerX;
        bodyDef.position.y = centerY;
        bodyDef.angle = angle;

        // The body is created from the definition first. The shape is then disposed after
        // createFixture, since the fixture keeps its own copy of the shape.
        Body polygon = world.createBody(bodyDef);
            polygon.createFixture(fixtureDef);
        box.dispose();
        polygon.setType(Body.STATIC);
        return polygon;
    }

    /**
     * For example, (0,0) to (3,4) gives centre (1.5,2), length 5, corners (-1,1.8) and (4,2.2) and
     * angle atan2(4,3), about 0.927. The box is 0.4 thick.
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

        // A restitution of 0 leaves the fixture's default restitution in place.
        return createPolygonBody(world, x1, y1, x2, y2, angle, 0);
    }

    /**
     * Like createSegmentBody, with halfThickness as the half height and restitution set when
     * positive.
     */
    public static Body createThickSegmentBody(World world, float x1, float y1, float x2, float y2,
                                              float restitution, float halfThickness) {
            float centerX = (x1 + x2) / 2;
        float centerY = (y1 + y2) / 2;
        float angle = (float) Math.atan2(y2 - y1, x2 - x1);
        float length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        x1 = centerX - length / 2;
        // The half thickness is applied on both sides of the centre line, so the box is twice
        // halfThickness tall.
        y1 = centerY - halfThickness;
        x2 = centerX + length / 2;
        y2 = centerY + halfThickness;

        return createPolygonBody(world, x1, y1, x2, y2, angle, restitution);
    }

    public static Body createCircleBody(World world, float x, float y, float r) {
        BodyDef bodyDef = new BodyDef();
        // Unlike the box helpers, the circle's friction of 1.5 and restitution of 0.5 are fixed,
        // and its type is set before the fixture is attached.
        bodyDef.bullet = true;
        bodyDef.position.x = x;
        bodyDef.position.y = y;
        Body circle = world.createBody(bodyDef);
        Shape shape = new CircleShape();
        shape.setRadius(r);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 1.5f;
        fixtureDef.restitution = 0.5f;
        circle.setType(Body.STATIC);
        circle.createFixture(fixtureDef);
        shape.dispose();
        return circle;
    }

    @Override
    public Object create(ComponentContainer container) {
        // The result of the lookup is discarded; the container is still asked to resolve it before
        // the adapter is built.
        container.get(FirebaseInstanceId.class);
        return new Registrar.FIIDInternalAdapter();
    }

    @Override
    public Object supply() {
        // Each call returns a new empty deque, so callers never share one.
        return new ArrayDeque<Object>();
    }
}
