// Stand-in for the JSON library's exception (e2.JSONException).
package e2;

public class JSONException extends Exception {
    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
