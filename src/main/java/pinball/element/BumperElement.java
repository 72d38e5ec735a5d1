/*
 * Turns one table entry into a round bumper body and, when the ball touches it, pushes the ball
 * straight away from the bumper's center with a fixed impulse while scoring and signalling the
 * hit. configure reads one of two key formats and builds the body. The old format is marked by a
 * "Layer" key and uses scaled text values. The new one uses numeric "radius" and "kick" and a
 * two-item "position" list. initialize then attaches an ElementVisual from the renderer's bumper
 * array to the body's first fixture, which the debug logging in onCollision reads back. A bumper
 * built with "disable" stays inactive until activate is called.
 */
package pinball.element;

import app.core.BodyFactory;
import app.core.NumberUtil;

import app.game.RenderContext;
import app.game.GameRenderer;
import app.game.TableController;
import app.game.TextUtils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import d0.BodyDef;
import d0.FixtureDef;

import a0.Vector2;

import fi.ralberel.zpinball.ZPinball;

import app.core.Engine;

import visual.ElementVisual;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BumperElement. Bumper's kick
 */
public final class BumperElement extends GameElement {
    /**
     * kick is the impulse magnitude used in onCollision; kickStrength only receives a copy of it,
     * and only in the old format.
     */
    public float radius, centerX, centerY, kick, kickStrength;
    public Body body, lastBody;
    public Set bodies;
    public float startX, startY, endX, endY;
    public String texture = null;
    /**
     * Stays -1 in the new format; the old format replaces it with the parsed value, or 0 when that
     * fails.
     */
    public int moveDirection = -1;
    /**
     * One vector shared by every bumper and reused on each hit, so an impulse must be handed to
     * Box2D before the next collision overwrites it.
     */
    public static Vector2 scratchVector = new Vector2();

    public void configure(Map params, World world) {
        if (params.containsKey("Layer")) { //old format
            this.radius = TextUtils.parseScaledFloat((String) params.get("Radius"), 0f);
            this.centerX = TextUtils.parseScaledFloat((String) params.get("Center X"), 0f);
            this.centerY = TextUtils.parseScaledFloat((String) params.get("Center Y"), 0f);
            // A missing or non-integer kick falls back to 7.
            try{this.kick = Integer.parseInt((String) params.get("kick"));}catch (Exception ex){kick = 7.0f;}
            try{this.moveDirection = Integer.parseInt((String) params.get("moveDirection"));}catch (Exception ex){moveDirection = 0;}
            // The start and end points are read only when "startx" is present; initialize treats a
            // positive startX or startY as a moving bumper.
            if (params.containsKey("startx")) {//move
                this.startX = TextUtils.parseScaledFloat((String) params.get("startx"), 0f);
                this.endX   = TextUtils.parseScaledFloat((String) params.get("endx"), 0f);
                this.startY = TextUtils.parseScaledFloat((String) params.get("starty"), 0f);
                this.endY   = TextUtils.parseScaledFloat((String) params.get("endy"), 0f);
            }
            this.kickStrength = kick;

        } else {
            // "position" must be a list of at least two numbers; if it is absent, the get calls
            // below throw.
            List position = (List) params.get("position");
            this.radius = NumberUtil.toFloat(params.get("radius"), 0f);
            this.centerX = NumberUtil.toFloat(position.get(0), 0f);
            this.centerY = NumberUtil.toFloat(position.get(1), 0f);
            this.kick = NumberUtil.toFloat(params.get("kick"), 0f);
        }

        //not yet used
        boolean rotateOnHit = false;
        if (params.containsKey("rotate")) rotateOnHit = true;
        boolean disable=false;
        if (params.containsKey("disable")) disable=true;


        // With "disable" the body is built by hand here instead of through
        // BodyFactory.createCircleBody.
        if(disable) {
            float x = this.centerX;
            float y = this.centerY;
            float radius = this.radius;
            float density=1;
            BodyDef bodyDef = new BodyDef();
            bodyDef.bullet = true;
            bodyDef.position.x = x;
            bodyDef.position.y = y;
            Body b = world.createBody(bodyDef);
            PolygonShape shape = new PolygonShape();
            // The disabled body is a square with half-side radius rather than a circle, made
            // static and then switched off; activate later makes it dynamic and active.
            shape.setAsBox(radius, radius);
            FixtureDef fDef = new FixtureDef();
            fDef.shape = shape;
            fDef.density = density;
            fDef.friction = 0.3f;
            fDef.restitution = 0.3f;
            b.setType(Body.STATIC);
            b.createFixture(fDef);
            this.body = b;
            this.body.setActive(false);
        }else{
            this.body = BodyFactory.createCircleBody(world, this.centerX, this.centerY, this.radius);
        }
        if (params.containsKey("texture"))
            texture = (String) params.get("texture");
        // A one-element set, so getBodies returns just this body.
        bodies = Collections.singleton(body);
    }

    @Override
    public void prepare(RenderContext context) {
    }

    @Override
    public void onCollision(Body ball, Body self) {
        if (ZPinball.debugCollision) Engine.app.log("zbinball","BumperElement - handleCollision");

        Vector2 impulse=null;

        // A kick of 0.01 or less gives no impulse, and then none of the score, sound, hit
        // registration or vibration below happens either.
        if (this.kick <= .01f) {impulse=null;}else {
            Vector2 pos = ball.getWorldCenter();
            float xDiff = pos.x - this.centerX;
            float yDiff = pos.y - this.centerY;
            float length = (float)Math.sqrt(xDiff*xDiff+yDiff*yDiff);
            // Scales the center-to-ball offset to length kick: center (0,0), ball at (3,4) and
            // kick 7 give length 5, ratio 1.4 and impulse (4.2, 5.6), whose length is 7.
            float ratio = this.kick/length;
            float vecX = xDiff*ratio;
            float vecY = yDiff*ratio;
            scratchVector.x=vecX;
            scratchVector.y=vecY;
            impulse=scratchVector;
        }
        if(impulse!=null) {
            TableController.addScore(400);
            TableController.flipperSound.play(TableController.soundVolume);
            TableController.registerHit(self, 0);
            TableController.vibrate(25);
            ball.applyLinearImpulse(impulse, ball.getWorldCenter(), true);
            GameRenderer renderer = ZPinball.renderer;
            if (ZPinball.debugRender) {
                Engine.app.log(renderer.logTag, "drawBumperHit color:" + ((ElementVisual) this.body.fixtures.get(0).userData).getColor());
            }
        }
    }

    @Override
    public void activate() {
        this.body.setType(Body.DYNAMIC);
        this.body.setActive(true);
    }

    @Override
    public void initialize(RenderContext context) {
        GameRenderer renderer = (GameRenderer) context;
        // moving bumpers are updated by the renderer every frame
        if (startX>0 || startY>0 || moveDirection > 0) {
            GameRenderer.staticRenderables.add(this);
        }
        // The lookup replaces the renderer's shared flipperTexture, so bumpers initialized
        // afterwards without their own texture also use it.
        if (texture != null)
            renderer.flipperTexture = renderer.textureCache.findRegion(texture);
        lastBody = body;

        // Each bumper takes the next free slot of bumperVisuals and advances bumperCount, so each
        // bumper must be initialized once and the array must have room for all of them.
        renderer.bumperVisuals[renderer.bumperCount] = new ElementVisual(renderer.flipperTexture);
        // An active body gets kind 0; a disabled bumper gets kind 1 and half intensity.
        if (body.isActive()) {
            renderer.bumperVisuals[renderer.bumperCount].kind = 0f;
        } else {
            renderer.bumperVisuals[renderer.bumperCount].kind = 1f;
            renderer.bumperVisuals[renderer.bumperCount].setIntensity(0.5f);
        }
        if (ZPinball.debugEnabled) Engine.app.log("initNewBumper", "body:" + body.getPositionVector().y);
        body.fixtures.get(0).userData = renderer.bumperVisuals[renderer.bumperCount];
        renderer.bumperCount += 1;
    }

    public Collection getBodies() {
        return bodies;
    }
}
