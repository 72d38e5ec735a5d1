// Stand-in for the engine's shader program under its readable name in y (y.ShaderProgram).
package y;

public class ShaderProgram extends l_2 {
    public ShaderProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }
}
