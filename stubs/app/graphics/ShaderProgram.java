// Stand-in for the engine's shader program under its readable name (app.graphics.ShaderProgram).
package app.graphics;

public class ShaderProgram extends y.ShaderProgram {
    public final boolean isCompiled;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        isCompiled = b;
    }

    public String getLog() {
        return o();
    }

    public void begin() {
        c();
    }

    public void end() {
        j();
    }

    public void setUniform2f(String name, float x, float y) {
        z(name, x, y);
    }

    public void dispose() {
        a();
    }
}
