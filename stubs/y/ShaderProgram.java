// Stand-in for the engine's shader program under its readable name in y (y.ShaderProgram).
package y;

public class ShaderProgram extends BaseShaderProgram {
    public ShaderProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }
}
