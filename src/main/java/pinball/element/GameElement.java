/*
 * Base type for table elements. create picks a subclass from a parameter map, load copies the
 * shared fields, and each subclass's configure builds its Box2D bodies. Every subclass must supply
 * prepare, initialize and getBodies, while update, activate, setEnabled, onCollision, release and
 * onRemove do nothing unless overridden.
 */
package pinball.element;

import app.core.NumberUtil;

import app.game.RenderContext;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class GameElement implements Cloneable {
	@SerializedName("parameters")
	public Map parameters;

	public String id;
	public long score = 0;
	public int[] color;

	/**
	 * The optional "wallwidth" value is applied globally before the element is made; an absent or
	 * bad value makes the parse throw, and the catch ignores it.
	 */
	public static GameElement create(Map params, World world) {
		try{
			NumberUtil.setWallWidth(Float.parseFloat((String) params.get("wallwidth")));
		}catch (Exception ex){}

		try {
			GameElement element = null;

			// Every check runs, so when several names match, the last match wins. A name with none
			// of these substrings yields null, and nothing is loaded.
			if(params.containsKey("class")){
				//new format
				String className = (String) params.get("class");
				if (className.contains("BumperElement"))                element = new BumperElement();
				if (className.contains("DropTargetGroupElement"))       element = new DropTargetGroupElement();
				if (className.contains("FlipperElement"))               element = new FlasherElement();
				if (className.contains("RolloverGroupElement"))         element = new Rollover();
				if (className.contains("SensorElement"))                element = new SensorElement();
				if (className.contains("WallArcElement"))               element = new WallArcElement();
				if (className.contains("WallElement"))                  element = new WallElement();
				if (className.contains("WallPathElement"))              element = new WallPathElement();
			}else if(params.containsKey("Layer")) {
				//old format
				String className = (String) params.get("Layer");
				if (className.contains("BumperElement"))                element = new BumperElement();
				if (className.contains("DropTargetGroupElement"))       element = new DropTargetGroupElement();
				if (className.contains("FlipperElement"))               element = new FlasherElement();
				if (className.contains("RolloverGroupElement"))         element = new Rollover();
				if (className.contains("SensorElement"))                element = new SensorElement();
				if (className.contains("WallArcElement"))               element = new WallArcElement();
				if (className.contains("WallElement"))                  element = new WallElement();
				if (className.contains("WallPathElement"))              element = new WallPathElement();
				// Only the old format recognizes these four types.
				if (className.contains("ChainElement"))                 element = new ChainElement();
				if (className.contains("LightElement"))                 element = new LightElement();
				if (className.contains("ShaderElement"))                element = new ShaderElement();
				if (className.contains("RubeElement"))              element = new RubeElement();
			}

			if(element!=null) {
				element.load(params, world);
			}
			return element;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Object.clone makes a shallow copy: the clone shares parameters, color and any body
	 * collections.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public abstract void configure(Map params, World world);

	public abstract void prepare(RenderContext context);

	public void update() {
	}

	public void activate() {
	}

	public abstract void initialize(RenderContext context);

	public abstract Collection<Body> getBodies();

	/**
	 * Sets parameters before configure so subclasses can read it; being final, it fixes this order
	 * for every element.
	 */
	public final void load(Map params, World world) {
		this.parameters = params;
		this.id = (String) params.get("id");
		// When present, "color" must be a list of at least three Integers.
		List color = (List) params.get("color");
		if (color != null) {
			this.color = new int[] {((Integer) color.get(0)).intValue(), ((Integer) color.get(1)).intValue(), ((Integer) color.get(2)).intValue()};
		}
		if (params.containsKey("score")) {
			// "score" must be a Number, such as an Integer 400, which is stored as a long.
			Number value = (Number) params.get("score");
			this.score = value.longValue();
		}
		this.configure(params, world);
	}

	public void setEnabled(boolean val) {}
	public void onCollision(Body otherBody, Body selfBody){}
	/**
	 * True only for FlasherElement, which create makes for names containing "FlipperElement".
	 */
	public boolean isFlipper() {return this instanceof FlasherElement;}
	public void release() {}
	public void onRemove() {}

}
