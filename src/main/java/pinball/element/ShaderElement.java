/*
 * Loads a fragment shader named in the table parameters and installs it, paired with a fixed
 * pass-through vertex shader, as the game's global shader program. The element has no physics
 * bodies and ignores collisions.
 */
package pinball.element;

import app.core.AppContext;
import app.game.RenderContext;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;

import shader.CompiledShader;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public final class ShaderElement extends GameElement {
	public String shaderName = null;

	@Override
	public final Collection<Body> getBodies() {

		return Collections.emptySet();
	}

	@Override
	public final void configure(final Map params, final World world) {
		// initialize opens a file by this name, so configure has to run before it.
		shaderName = (String) params.get("shader");

		// The result is not used.
		Boolean.TRUE.equals(params.get("following"));
	}

	

	@Override
	public final void onCollision(final Body ball, final Body element) {

	}

	public final void initialize(final RenderContext context) {
		ZPinball.fragmentSource = AppContext.files.open(shaderName).readString();

		// The vertex stage forwards color and texture coordinates and transforms the position by
		// u_projTrans; the source and the program are both stored in static ZPinball fields that
		// the whole game shares.
		ZPinball.shaderProgram = new CompiledShader("attribute vec4 a_position;\n"
				+ "attribute vec4 a_color;\n"
				+ "attribute vec2 a_texCoord0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ " \n"
				+ "varying vec4 vColor;\n"
				+ "varying vec2 vTexCoord;\n"
				+ "void main() {\n"
				+ "\tvColor = a_color;\n"
				+ "\tvTexCoord = a_texCoord0;\n"
				+ "\tgl_Position =  u_projTrans * a_position;\n"
				+ "}", ZPinball.fragmentSource);
	}

	@Override
	public final void prepare(final RenderContext context) {

	}

	@Override
	public final void release() {

	}

}
