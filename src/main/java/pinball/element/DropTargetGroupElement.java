/*
 * Manages a bank of drop targets, each a straight segment body, that fall one by one when hit and
 * count as a completed group once all are down. configure reads segment ends from the old
 * "positions2" maps or the new "positions" lists. initialize gives each segment a tinted visual.
 * onCollision knocks a target down and, when the last one falls, records the group and may
 * schedule resetTargets, which stands all targets back up.
 */
package pinball.element;

import app.core.BodyFactory;
import app.core.NumberUtil;

import app.game.RenderContext;
import app.game.GameRenderer;
import app.game.TableController;
import app.game.TextUtils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;

import app.core.Engine;

import visual.ElementVisual;

import w.BaseColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DropTargetGroupElement extends GameElement {

	public ArrayList bodies = new ArrayList();
	public String texture = null;

	public void configure(Map params, World world) {
		if (params.containsKey("Layer")) { //old format
			// Old format: a list of maps with scaled "Start X", "Start Y", "End X" and "End Y"
			// text; when the list is absent the group has no targets.
			List positions = (List)params.get("positions2");
			float kick = NumberUtil.toFloat(params.get("kick"), 0f);
			if (positions != null) {
				for (int i = 0; i < positions.size(); i += 1) {
					if (ZPinball.debugEnabled) Engine.app.log("zpinball","pos:"+ ((HashMap)positions.get(i)).get("Start X"));
					float[] vectors = new float[] {
							TextUtils.parseScaledFloat((String) ((HashMap)positions.get(i)).get("Start X"), 0f),
							TextUtils.parseScaledFloat((String) ((HashMap)positions.get(i)).get("Start Y"), 0f),
							TextUtils.parseScaledFloat((String) ((HashMap)positions.get(i)).get("End X"), 0f),
							TextUtils.parseScaledFloat((String) ((HashMap)positions.get(i)).get("End Y"), 0f)
					};
					Body target = BodyFactory.createSegmentBody(world, vectors[0], vectors[1], vectors[2], vectors[3]);
					this.bodies.add(target);
				}
			}
		}else{
			// New format: each entry is a list of four numbers, x1, y1, x2, y2; an absent list
			// makes the size call throw.
			List positions = (List)params.get("positions");
			for (int i = 0; i < positions.size(); i += 1) {
				List position = (List) positions.get(i);
				float[] vectors = new float[] {
					NumberUtil.toFloat(position.get(0), 0f),
					NumberUtil.toFloat(position.get(1), 0f),
					NumberUtil.toFloat(position.get(2), 0f),
					NumberUtil.toFloat(position.get(3), 0f)
				};

				Body target = BodyFactory.createSegmentBody(world, vectors[0], vectors[1], vectors[2], vectors[3]);
				this.bodies.add(target);
			}
		}
		if (params.containsKey("texture"))
			texture = (String) params.get("texture");
	}

	public void prepare(RenderContext context) {
	}

	/**
	 * Every hit swaps the visual to spinnerTexture, adds 1234 points and calls setActive(false) on
	 * the target before the group check.
	 */
	public void onCollision(Body ball, Body target) {
		if (ZPinball.debugCollision) Engine.app.log("zbinball","DropTargerGroupElement - handleCollision");

		TableController.spinnerSound.play(TableController.soundVolume);
		TableController.registerHit(target, 6);
		GameRenderer renderer = ZPinball.renderer;
		((ElementVisual) target.fixtures.get(0).userData).setTexture(renderer.spinnerTexture);
		TableController.addScore(1234);
		// An inactive Box2D body takes no part in collisions, which is what knocks the target
		// down; the isActive check below relies on it.
		target.setActive(false);
		boolean allInactive = true;

		//if all targets are knockdown -> rollover
		ArrayList targets = this.bodies;
		int n = targets.size();
		// Stops at the first target that is still active.
		for (int i = 0; i < n; i += 1) {
			if (((Body)targets.get(i)).isActive()) {
				allInactive = false;
				break;
			}
		}

		// The "reset" delay is in seconds and becomes milliseconds: reset 1.5 schedules
		// resetTargets(true) after 1500 ms. A delay that is not positive schedules nothing.
		if (allInactive) {
			TableController.completedGroups.add(this);
			float delay = NumberUtil.toFloat(this.parameters.get("reset"), 0f);
			if (delay > 0.0F)
				TableController.scheduleTimed((long) (delay * 1000.0F), new Runnable(){
					public void run() {
						DropTargetGroupElement.this.resetTargets(true);
					}
				});
		}
	}

	/**
	 * Sets every target to the given state, clears the category-6 hit that onCollision registered,
	 * and restores the drop-target texture; passing false keeps all targets down while still
	 * restoring their look.
	 */
	public void resetTargets(boolean active) {
		ArrayList targets = this.bodies;
		int nTargets = targets.size();
		for (int i = 0; i < nTargets; i += 1) {
			((Body)targets.get(i)).setActive(active);
			TableController.clearHit((Body)targets.get(i), 6);
			GameRenderer renderer = ZPinball.renderer;
			((ElementVisual) ((Body)targets.get(i)).fixtures.get(0).userData).setTexture(renderer.dropTargetTexture);
		}
	}

	public void initialize(RenderContext context) {
		GameRenderer renderer = (GameRenderer) context;
		if (ZPinball.debugEnabled) Engine.app.log("initDropTargets",""+bodies.size());
		// Overrides the renderer's shared dropTargetTexture, which resetTargets also restores.
		if (texture != null)
			renderer.dropTargetTexture = renderer.textureCache.findRegion(texture);

		for (int i = 0; i< bodies.size(); i++) {
			renderer.spriteBuffer[renderer.spriteIndex] = new ElementVisual(renderer.dropTargetTexture);
			// Uses the same number 6 as the hit category in onCollision and resetTargets.
			renderer.spriteBuffer[renderer.spriteIndex].kind = 6f;
			((Body)bodies.get(i)).fixtures.get(0).userData = renderer.spriteBuffer[renderer.spriteIndex];
			// The parameters must hold a "color" list of three Integers; the alpha is fixed at 1.
			List color = (List) parameters.get("color");
			BaseColor tint = new BaseColor(((Integer) color.get(0)).intValue(), ((Integer) color.get(1)).intValue(), ((Integer) color.get(2)).intValue(), 1f);
			renderer.spriteBuffer[renderer.spriteIndex].setColor(tint);
			renderer.spriteIndex += 1;
		}
	}

	public Collection<Body> getBodies() {
		return bodies;
	}
}
