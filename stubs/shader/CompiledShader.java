// Stand-in for the engine's shader program as the table's shader element builds it (shader.CompiledShader).
package shader;

public class CompiledShader extends app.graphics.ShaderProgram {
    public CompiledShader(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }
}
