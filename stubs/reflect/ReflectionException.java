// Stand-in for the engine's reflection exception (reflect.ReflectionException).
package reflect;

public class ReflectionException extends Exception {
    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
