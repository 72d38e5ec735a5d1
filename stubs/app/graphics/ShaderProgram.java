// Stand-in for the engine's shader program under its readable name (app.graphics.ShaderProgram).
package app.graphics;

public class ShaderProgram extends y.ShaderProgram {
    public ShaderProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }

    public void setUniform2f(String name, float x, float y) {
        setUniformf(name, x, y);
    }
}
