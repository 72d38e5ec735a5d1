/*
 * Builds a hanging chain of Box2D bodies between two table points and kicks the ball sideways off
 * it. configure parses the scaled end points and optional numeric settings, then creates a static
 * start anchor and a row of dynamic links joined by revolute joints. In mode 0 it also adds a
 * static end anchor; in mode 1 the last link hangs free with a larger box. All bodies go into one
 * list in chain order, which the middle-body choice, onCollision and initialize rely on.
 * initialize gives each body a visual by its index, and release wakes the middle body.
 */
package pinball.element;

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

import geometry.PlanarVector;

import e0.RevoluteJointDef;

import fi.ralberel.zpinball.ZPinball;

import app.core.Engine;

import visual.ElementVisual;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class ChainElement extends GameElement {
	public float startX, startY, endX, endY;
	public float kick;
	public int chainMode = 0;
	public float xSize, ySize;
	public float density;
	/**
	 * Counts the steps from start to end; it is reset to 10 when the "bodies" value is absent or
	 * not an integer.
	 */
	public int bodyCount = 10;
	public Body middleBody;
	/**
	 * Chain order: start anchor, links, then the end anchor in mode 0, so mode 0 yields bodyCount
	 * + 1 bodies and mode 1 yields bodyCount.
	 */
	public ArrayList bodies = new ArrayList();
	public String texture = null;
	public static Vector2 scratchVector = new Vector2();
	public void configure(Map params, World world) {
		startX = TextUtils.parseScaledFloat((String) params.get("Start X"), 0f);
		startY= TextUtils.parseScaledFloat((String) params.get("Start Y"), 0f);
		endX = TextUtils.parseScaledFloat((String) params.get("End X"), 0f);
		endY = TextUtils.parseScaledFloat((String) params.get("End Y"), 0f);
		// Each optional setting keeps its field default when its text is absent or unparsable.
		try{ kick = NumberUtil.toFloat(Float.parseFloat((String) params.get("kick")), 0f);}catch (Exception ex){}
		try{ density = NumberUtil.toFloat(Float.parseFloat((String) params.get("density")), 0f);}catch (Exception ex){}
		try{ xSize = NumberUtil.toFloat(Float.parseFloat((String) params.get("xsize")), 0f);}catch (Exception ex){}
		try{ ySize = NumberUtil.toFloat(Float.parseFloat((String) params.get("ysize")), 0f);}catch (Exception ex){}
		try{ chainMode = Integer.parseInt((String) params.get("chainmode"));}catch (Exception ex){}
		try{ bodyCount = Integer.parseInt((String) params.get("bodies"));}catch (Exception ex){bodyCount = 10;}
		if (params.containsKey("texture")) texture = (String) params.get("texture");

		// build the chain: a fixed start body, jointed links and (in mode 0) a fixed end body
		float x1 = this.startX;
		float y1 = this.startY;
		float x2 = this.endX;
		float y2 = this.endY;
		ArrayList chain = this.bodies;
		int count = this.bodyCount;
		int mode = this.chainMode;
		float width = this.xSize;
		float height = this.ySize;
		float linkDensity = this.density;
		float dy = y2 - y1;
		float dx = x2 - x1;
		float angle = (float) Math.atan2(dy, dx);
		BodyDef startDef = new BodyDef();
		startDef.type = Body.STATIC;
		startDef.position.x = x1;
		startDef.position.y = y1;
		startDef.angle = angle;
		startDef.angularDamping = 1.0F;
		Body body = world.createBody(startDef);
		PolygonShape shape = new PolygonShape();
		float segments = count;
		// Link half-length shrinks as the count grows: 10 bodies give 0.25, so each default link
		// box is 0.5 long and 0.4 thick.
		float halfLength = 2.5F / segments;
		shape.setAsBox(halfLength, 0.2F);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.isSensor = false;
		fixtureDef.density = linkDensity;
		fixtureDef.friction = 1.0F;
		fixtureDef.restitution = 1.0F;
		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.collideConnected = false;
		// Box2D copies the shape when the fixture is created, so later shape.setAsBox calls only affect
		// bodies created after them.
		body.createFixture(fixtureDef);
		chain.add(body);
		fixtureDef.isSensor = false;
		shape.setAsBox(halfLength, 0.2F);
		// A positive xsize and ysize replace the half-extents for every link, but not for the two
		// anchors, which use halfLength.
		if (width > 0.0F && height > 0.0F) {
			shape.setAsBox(width, height);
		}
		for (int i = 0; i < count - 1; i++) {
			if (i == count - 2 && mode == 1) {
				shape.setAsBox(0.7F, 0.7F);
			}
			BodyDef linkDef = new BodyDef();
			linkDef.type = Body.DYNAMIC;
			// Each link sits one step of (dx, dy)/bodyCount past the previous body: start (0,0),
			// end (10,0) and 10 bodies put links at x = 1 through 9, with the end anchor at 10.
			float linkX = dx / segments + body.getPosition().x;
			float linkY = dy / segments + body.getPosition().y;
			linkDef.position.x = linkX;
			linkDef.position.y = linkY;
			linkDef.angle = angle;
			linkDef.linearDamping = 0.4F;
			linkDef.angularDamping = 1.0F;
			Body link = world.createBody(linkDef);
			chain.add(link);
			link.createFixture(fixtureDef);
			// Joins the previous body to the new link at the new link's center.
			jointDef.initialize(body, link, new Vector2(linkX, linkY));
			world.createJoint(jointDef);
			// The new link becomes the parent body for the next joint.
			body = link;
		}
		Body endBody = null;
		if (mode == 0) {
			shape.setAsBox(halfLength, 0.2F);
			BodyDef endDef = new BodyDef();
			endDef.type = Body.STATIC;
			endDef.position.x = x2;
			endDef.position.y = y2;
			endDef.angle = angle;
			endDef.angularDamping = 1.0F;
			endBody = world.createBody(endDef);
			fixtureDef.isSensor = false;
			endBody.createFixture(fixtureDef);
			jointDef.initialize(body, endBody, new Vector2(x2, y2));
			world.createJoint(jointDef);
		}
		// Every fixture already holds its own copy of the shape, so it can be disposed once the
		// last fixture is made.
		shape.dispose();
		if (endBody != null) {
			chain.add(endBody);
		}

		// Picks the middle body: 11 bodies give index 5. release wakes it.
		this.middleBody = ((Body)this.bodies.get(this.bodies.size() / 2));
		this.middleBody.resetMassData();
	}

	@Override
	public void prepare(RenderContext context) {
	}

	@Override
	public void onCollision(Body ball, Body link) {
		if (ZPinball.debugCollision) Engine.app.log("zbinball","ChainElement - handleCollision");
		// Only links react; hits on the static anchors are ignored.
		if (link.getType() == Body.DYNAMIC) {
			TableController.registerHit(link, 1);
			TableController.kickerSound.play(TableController.soundVolume);
			Vector2 impulse = null;
			// A kick of 1 or less still registers the hit and plays the sound, but pushes nothing.
			if (this.kick <= 1.0F) {
				impulse = null;
			} else {
				// (endY - startY, -(endX - startX)) is perpendicular to the chain, and ratio
				// scales it to length kick.
				float xDiff = this.endY - this.startY;
				float yDiff = -(this.endX - this.startX);
				float ratio = this.kick / ((float)Math.sqrt(xDiff * xDiff + yDiff * yDiff));
				float vecX = xDiff * ratio;
				float vecY = yDiff * ratio;
				PlanarVector offset = ball.getPosition();
				offset.subtract(this.startX, this.startY);
				// The dot product with the ball's offset from the start turns the push toward the
				// ball's side. For example, start (0,0), end (10,0) and kick 5 give (0, -5). A
				// ball at (4, 2) then gives a dot of -10, so the push becomes (0, 5), away from
				// the chain.
				if (offset.x * vecX + offset.y * vecY < 0.0F) {
					vecX = -vecX;
					vecY = -vecY;
				}
				scratchVector.x = vecX;
				scratchVector.y = vecY;
				impulse = scratchVector;
			}
			if (impulse != null) {
				TableController.vibrate(50);
				// The same impulse goes to the link and the ball, so both move toward the ball's
				// side.
				link.applyLinearImpulse(impulse, link.getWorldCenter(), false);
				ball.applyLinearImpulse(impulse, ball.getWorldCenter(), false);
			}
		}
	}

	@Override
	public void initialize(RenderContext context) {
		GameRenderer renderer = (GameRenderer) context;
		if (ZPinball.debugEnabled) Engine.app.log("initChainElement",""+bodies.size());

		// Replaces the renderer's shared lightTexture, so anything initialized later with it sees
		// this region too.
		if (texture != null)
			renderer.lightTexture = renderer.textureCache.findRegion(texture);
		for (int i = 0; i< bodies.size(); i++) {
			// In mode 1 the free last link is drawn with the ball texture; otherwise bodies
			// alternate light (even index) and peg (odd index) textures, starting with the start
			// anchor.
			if ((chainMode == 1) && (i == bodies.size() - 1)) {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(renderer.ballTexture);
				((Body)bodies.get(i)).fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
				renderer.spriteIndex += 1;
			} else if (i % 2 == 0) {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(renderer.lightTexture);
				((Body)bodies.get(i)).fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
				renderer.spriteIndex += 1;
			} else {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(renderer.pegTexture);
				((Body)bodies.get(i)).fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
				renderer.spriteIndex += 1;
			}
		}
	}

	@Override
	public void release() {
			// Uses the body picked at the end of configure, so configure must have run first.
			this.middleBody.wakeUp();
	}

	public Collection getBodies() {
		return bodies;
	}
}
