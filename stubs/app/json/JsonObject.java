// Stand-in for the engine's JSON object under a readable name (app.json.JsonObject), on org.json.
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {
    public final JSONObject json;

    public JsonObject(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage(), e);
        }
    }

    public Object get(String key) throws JsonException {
        try {
            return json.get(key);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage(), e);
        }
    }
}
