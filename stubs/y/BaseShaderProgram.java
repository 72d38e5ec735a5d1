// Stand-in for the engine's shader program (y.BaseShaderProgram): keeps its sources and uniforms; compiled (isCompiled) when both sources are non-empty.
package y;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseShaderProgram {
    public final String vertexSource;
    public final String fragmentSource;
    public final boolean isCompiled;
    public final Map<String, float[]> uniforms = new LinkedHashMap<>();
    public boolean bound;
    public boolean disposed;
    private final String log;

    public BaseShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        boolean vertexOk = vertexSource != null && !vertexSource.trim().isEmpty();
        boolean fragmentOk = fragmentSource != null && !fragmentSource.trim().isEmpty();
        isCompiled = vertexOk && fragmentOk;
        log = isCompiled ? "" : (vertexOk ? "" : "Vertex shader source is empty\n") + (fragmentOk ? "" : "Fragment shader source is empty\n");
    }

    /** The compile log: empty when compiled. */
    public String getLog() {
        return log;
    }

    /** Begin: binds the program. */
    public void begin() {
        bound = true;
    }

    /** End: unbinds the program. */
    public void end() {
        bound = false;
    }

    /** Sets a two-float uniform. */
    public void setUniformf(String name, float x, float y) {
        uniforms.put(name, new float[] {x, y});
    }

    /** Sets the "time" uniform. */
    public void setTime(float time) {
        uniforms.put("time", new float[] {time});
    }

    /** Dispose. */
    public void dispose() {
        disposed = true;
        bound = false;
    }
}
