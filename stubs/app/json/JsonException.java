// Stand-in for the engine's JSON exception under a readable name (app.json.JsonException).
package app.json;

public class JsonException extends Exception {
    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
