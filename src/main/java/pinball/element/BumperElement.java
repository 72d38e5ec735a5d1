package pinball.element;

import app.core.BodyFactory;
import app.core.NumberUtil;

import app.game.Context2;
import app.game.GameRenderer;
import app.game.TableController;
import app.game.TextUtils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import d0.a_2;
import d0.e_2;

import a0.j_2;

import fi.ralberel.zpinball.ZPinball;

import app.core.x_2;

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
    public float radius, centerX, centerY, kick, kickStrength;
    public Body body, lastBody;
    public Set bodies;
    public float startX, startY, endX, endY;
    public String texture = null;
    public int moveDirection = -1;
    public static j_2 scratchVector = new j_2();

    public void configure(Map params, World world) {
        // Old-format params are strings: a kick missing or not a whole number falls back to 7, and
        // moveDirection to 0.
        if (params.containsKey("Layer")) { //old format
            this.radius = TextUtils.parseScaledFloat((String) params.get("Radius"), 0f);
            this.centerX = TextUtils.parseScaledFloat((String) params.get("Center X"), 0f);
            this.centerY = TextUtils.parseScaledFloat((String) params.get("Center Y"), 0f);
            try{this.kick = Integer.parseInt((String) params.get("kick"));}catch (Exception ex){kick = 7.0f;}
            try{this.moveDirection = Integer.parseInt((String) params.get("moveDirection"));}catch (Exception ex){moveDirection = 0;}
            // Start and end coordinates are read only when "startx" is present; missing ones
            // become 0.
            if (params.containsKey("startx")) {//move
                this.startX = TextUtils.parseScaledFloat((String) params.get("startx"), 0f);
                this.endX   = TextUtils.parseScaledFloat((String) params.get("endx"), 0f);
                this.startY = TextUtils.parseScaledFloat((String) params.get("starty"), 0f);
                this.endY   = TextUtils.parseScaledFloat((String) params.get("endy"), 0f);
            }
            // kickStrength is set only here, so new-format bumpers keep 0.
            this.kickStrength = kick;

        } else {
            // New format: "position" must be a list [x, y], otherwise this throws.
            List position = (List) params.get("position");
            this.radius = NumberUtil.toFloat((Object) params.get("radius"), 0f);
            this.centerX = NumberUtil.toFloat((Object) position.get(0), 0f);
            this.centerY = NumberUtil.toFloat((Object) position.get(1), 0f);
            this.kick = NumberUtil.toFloat((Object) params.get("kick"), 0f);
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
            a_2 bodyDef = new a_2();
            bodyDef.h = true;
            bodyDef.b.a = x;
            bodyDef.b.b_4 = y;
            Body b = world.e(bodyDef);
            PolygonShape shape = new PolygonShape();
            shape.i(radius, radius);
            e_2 fDef = new e_2();
            fDef.a = shape;
            fDef.d = density;
            fDef.b = 0.3f;
            fDef.c = 0.3f;
            b.A(1);
            b.c(fDef);
            this.body = b;
            this.body.p(false);
        }else{
            this.body = BodyFactory.createCircleBody(world, this.centerX, this.centerY, this.radius);
        }
        if (params.containsKey("texture"))
            texture = (String) params.get("texture");
        // Built after body is chosen, so getBodies returns exactly this one body.
        bodies = Collections.singleton(body);
    }

    @Override
    public void prepare(Context2 context) {
    }

    @Override
    public void onCollision(Body selfBody, Body otherBody) {
        if (ZPinball.debugCollision) x_2.b_4.j("zbinball","BumperElement - handleCollision");

        j_2 velocity=null;

        // A kick at or below 0.01 gives no impulse, score, sound or vibration.
        if (this.kick <= .01f) {velocity=null;}else {
            j_2 pos = selfBody.l();
            float xDiff = pos.a - this.centerX;
            float yDiff = pos.b_4 - this.centerY;
            float length = (float)Math.sqrt(xDiff*xDiff+yDiff*yDiff);
            // Scales the offset from the center to length kick. Example: kick 7, offset (3, 4),
            // length 5, ratio 1.4, vector (4.2, 5.6).
            float ratio = this.kick/length;
            float vecX = xDiff*ratio;
            float vecY = yDiff*ratio;
            // scratchVector is static and shared by all bumpers; its contents hold only until the
            // next bumper collision.
            scratchVector.a=vecX;
            scratchVector.b_4=vecY;
            velocity=scratchVector;
        }
        if(velocity!=null) {
            TableController.addScore(400);
            TableController.flipperSound.play(TableController.soundVolume);
            TableController.registerHit(otherBody, 0);
            TableController.vibrate(0x19);
            selfBody.b(velocity, selfBody.l(), true);
            GameRenderer renderer = ZPinball.renderer;
            if (ZPinball.debugRender) {
                x_2.b_4.j(renderer.logTag, "drawBumperHit color:" + ((ElementVisual) this.body.d.get(0).d).getColor());
            }
        }
    }

    @Override
    public void activate() {
        this.body.A(3);
        this.body.p(true);
    }

    @Override
    public void initialize(Context2 context) {
        GameRenderer renderer = (GameRenderer) context;
        // moving bumpers are updated by the renderer every frame
        if (startX>0 || startY>0 || moveDirection > 0) {
            GameRenderer.staticRenderables.add(this);
        }
        // Replaces the shared flipperTexture, so later bumpers without their own texture use it
        // too.
        if (texture != null)
            renderer.flipperTexture = renderer.textureCache.c(texture);
        lastBody = body;

        // bumperVisuals must have room for every bumper, since bumperCount only grows here.
        renderer.bumperVisuals[renderer.bumperCount] = new ElementVisual(renderer.flipperTexture);
        if (body.n()) {
            renderer.bumperVisuals[renderer.bumperCount].kind = 0f;
        } else {
            renderer.bumperVisuals[renderer.bumperCount].kind = 1f;
            renderer.bumperVisuals[renderer.bumperCount].setIntensity(0.5f);
        }
        if (ZPinball.debugEnabled) x_2.b_4.j("initNewBumper", "body:" + body.f().b_4);
        // The visual sits on the first fixture, where onCollision reads it back for debug output.
        body.d.get(0).d = renderer.bumperVisuals[renderer.bumperCount];
        renderer.bumperCount += 1;
    }

    public Collection getBodies() {
        return bodies;
    }
}
