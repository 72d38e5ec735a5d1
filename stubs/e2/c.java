// Stand-in for the JSON library's object (e2.c), on org.json.
package e2;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private final JSONObject object;

    public c(String source) throws b_2 {
        try {
            object = new JSONObject(source);
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }

    /** The value under key; a missing key throws. */
    public Object a(String key) throws b_2 {
        try {
            return object.get(key);
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }
}
