// Stand-in for the engine's shader program (y.l_2): keeps its sources and uniforms; compiled (b) when both sources are non-empty.
package y;

import java.util.LinkedHashMap;
import java.util.Map;

public class l_2 {
    public final String vertexSource;
    public final String fragmentSource;
    public final boolean b;
    public final Map<String, float[]> uniforms = new LinkedHashMap<>();
    public boolean bound;
    public boolean disposed;
    private final String log;

    public l_2(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        boolean vertexOk = vertexSource != null && !vertexSource.trim().isEmpty();
        boolean fragmentOk = fragmentSource != null && !fragmentSource.trim().isEmpty();
        b = vertexOk && fragmentOk;
        log = b ? "" : (vertexOk ? "" : "Vertex shader source is empty\n") + (fragmentOk ? "" : "Fragment shader source is empty\n");
    }

    /** The compile log: empty when compiled. */
    public String o() {
        return log;
    }

    /** Begin: binds the program. */
    public void c() {
        bound = true;
    }

    /** End: unbinds the program. */
    public void j() {
        bound = false;
    }

    /** Sets a two-float uniform. */
    public void z(String name, float x, float y) {
        uniforms.put(name, new float[] {x, y});
    }

    /** Sets the "time" uniform. */
    public void u(float time) {
        uniforms.put("time", new float[] {time});
    }

    public void setTime(float time) {
        u(time);
    }

    /** Dispose. */
    public void a() {
        disposed = true;
        bound = false;
    }
}
