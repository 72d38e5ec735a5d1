// Stand-in for the engine's runtime exception under a readable name (app.util.AppRuntimeException).
package app.util;

public class AppRuntimeException extends j0.EngineException {
    public AppRuntimeException(String message) {
        super(message);
    }
}
