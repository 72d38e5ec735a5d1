package pinball.element;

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

import geometry.PlanarVector;

import e0.h_2;

import fi.ralberel.zpinball.ZPinball;

import app.core.x_2;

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
	public int bodyCount = 10;
	public Body lastBody;
	public ArrayList bodies = new ArrayList();
	public String texture = null;
	public static j_2 scratchVector = new j_2();
	/**
	 * Numeric params are strings; unparseable kick, density, sizes or chain mode leave the current
	 * value, while "bodies" falls back to 10.
	 */
	public void configure(Map params, World world) {
		startX = TextUtils.parseScaledFloat((String) params.get("Start X"), 0f);
		startY= TextUtils.parseScaledFloat((String) params.get("Start Y"), 0f);
		endX = TextUtils.parseScaledFloat((String) params.get("End X"), 0f);
		endY = TextUtils.parseScaledFloat((String) params.get("End Y"), 0f);
		try{ kick = NumberUtil.toFloat((Object) Float.parseFloat((String) params.get("kick")), 0f);}catch (Exception ex){}
		try{ density = NumberUtil.toFloat((Object) Float.parseFloat((String) params.get("density")), 0f);}catch (Exception ex){}
		try{ xSize = NumberUtil.toFloat((Object) Float.parseFloat((String) params.get("xsize")), 0f);}catch (Exception ex){}
		try{ ySize = NumberUtil.toFloat((Object) Float.parseFloat((String) params.get("ysize")), 0f);}catch (Exception ex){}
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
		a_2 startDef = new a_2();
		startDef.a = 1;
		startDef.b.a = x1;
		startDef.b.b_4 = y1;
		startDef.c = angle;
		startDef.g = 1.0F;
		Body body = world.e(startDef);
		PolygonShape shape = new PolygonShape();
		float segments = count;
		// Link half-length shrinks with count, independent of the start-end distance: 10 bodies
		// give 2.5 / 10 = 0.25.
		float halfLength = 2.5F / segments;
		shape.i(halfLength, 0.2F);
		e_2 fixtureDef = new e_2();
		fixtureDef.a = shape;
		fixtureDef.e = false;
		fixtureDef.d = linkDensity;
		fixtureDef.b = 1.0F;
		fixtureDef.c = 1.0F;
		h_2 jointDef = new h_2();
		jointDef.d = false;
		// Box2D copies the shape when the fixture is created, so later shape.i calls only affect
		// bodies created after them.
		body.c(fixtureDef);
		chain.add(body);
		fixtureDef.e = false;
		shape.i(halfLength, 0.2F);
		// Custom link size applies only when both xsize and ysize are positive; the start body
		// already has its default size.
		if (width > 0.0F && height > 0.0F) {
			shape.i(width, height);
		}
		// Adds count - 1 links, each one step (dx / count, dy / count) on from the previous body.
		// Start (0, 0), end (10, 0), count 10: links at x = 1 to 9.
		for (int i = 0; i < count - 1; i++) {
			// In mode 1 the last link gets a 0.7 by 0.7 box, and initialize gives it the ball
			// texture.
			if (i == count - 2 && mode == 1) {
				shape.i(0.7F, 0.7F);
			}
			a_2 linkDef = new a_2();
			linkDef.a = 3;
			float linkX = dx / segments + body.i().x;
			float linkY = dy / segments + body.i().y;
			linkDef.b.a = linkX;
			linkDef.b.b_4 = linkY;
			linkDef.c = angle;
			linkDef.f = 0.4F;
			linkDef.g = 1.0F;
			Body link = world.e(linkDef);
			chain.add(link);
			link.c(fixtureDef);
			jointDef.a(body, link, new j_2(linkX, linkY));
			world.f(jointDef);
			body = link;
		}
		Body endBody = null;
		// Only mode 0 fixes the far end, so mode 0 chains hold count + 1 bodies and others hold
		// count.
		if (mode == 0) {
			shape.i(halfLength, 0.2F);
			a_2 endDef = new a_2();
			endDef.a = 1;
			endDef.b.a = x2;
			endDef.b.b_4 = y2;
			endDef.c = angle;
			endDef.g = 1.0F;
			endBody = world.e(endDef);
			fixtureDef.e = false;
			endBody.c(fixtureDef);
			jointDef.a(body, endBody, new j_2(x2, y2));
			world.f(jointDef);
		}
		shape.a();
		if (endBody != null) {
			chain.add(endBody);
		}

		// Picks the middle body: 11 bodies give index 5. release calls a() on it.
		this.lastBody = ((Body)this.bodies.get(this.bodies.size() / 2));
		float changeX = this.lastBody.i().x;
		float changeY = this.lastBody.i().y;
		this.lastBody.d();
	}

	@Override
	public void prepare(Context2 context) {
	}

	@Override
	public void onCollision(Body selfBody, Body otherBody) {
		if (ZPinball.debugCollision) x_2.b_4.j("zbinball","ChainElement - handleCollision");
		if (otherBody.k() == 3) {
			TableController.registerHit(otherBody, 1);
			TableController.kickerSound.play(TableController.soundVolume);
			j_2 velocity = null;
			// A kick at or below 1 still registers the hit and plays the sound, but gives no
			// impulse.
			if (this.kick <= 1.0F) {
				velocity = null;
			} else {
				// Perpendicular to the start-end line, scaled to kick. Start (0, 0), end (10, 0),
				// kick 5: (0, -10) times 0.5 gives (0, -5).
				float xDiff = this.endY - this.startY;
				float yDiff = -(this.endX - this.startX);
				float ratio = this.kick / ((float)Math.sqrt(xDiff * xDiff + yDiff * yDiff));
				float vecX = xDiff * ratio;
				float vecY = yDiff * ratio;
				PlanarVector offset = selfBody.i();
				offset.subtract(this.startX, this.startY);
				// A negative dot product with offset flips the vector, so it never points against
				// offset.
				if (offset.x * vecX + offset.y * vecY < 0.0F) {
					vecX = -vecX;
					vecY = -vecY;
				}
				scratchVector.a = vecX;
				scratchVector.b_4 = vecY;
				velocity = scratchVector;
			}
			if (velocity != null) {
				TableController.vibrate(50);
				// Both bodies get the same shared scratch vector.
				otherBody.b(velocity, (otherBody.l()), false);
				selfBody.b(velocity, (selfBody.l()), false);
			}
		}
	}

	@Override
	public void initialize(Context2 context) {
		GameRenderer renderer = (GameRenderer) context;
		ArrayList m_bodies = this.bodies;
		if (ZPinball.debugEnabled) x_2.b_4.j("initChainElement",""+m_bodies.size());

		// Replaces the shared lightTexture, so later chains without their own texture use it too.
		if (texture != null)
			renderer.lightTexture = renderer.textureCache.c(texture);
		// Mode 1 gives the last body the ball texture; otherwise even indices get light and odd
		// ones peg. spriteBuffer needs one slot per body.
		for (int i = 0; i< m_bodies.size(); i++) {
			if ((chainMode == 1) && (i == m_bodies.size() - 1)) {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(renderer.ballTexture);
				((Body)m_bodies.get(i)).d.get(0).d = renderer.spriteBuffer[renderer.spriteIndex];
				renderer.spriteIndex += 1;
			} else if (i % 2 == 0) {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(renderer.lightTexture);
				((Body)m_bodies.get(i)).d.get(0).d = renderer.spriteBuffer[renderer.spriteIndex];
				renderer.spriteIndex += 1;
			} else {
				renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(renderer.pegTexture);
				((Body)m_bodies.get(i)).d.get(0).d = renderer.spriteBuffer[renderer.spriteIndex];
				renderer.spriteIndex += 1;
			}
		}
	}

	@Override
	public void release() {
			this.lastBody.a();
	}

	public Collection getBodies() {
		return bodies;
	}
}
