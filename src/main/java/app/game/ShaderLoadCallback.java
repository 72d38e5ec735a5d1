/*
 * Turns the JSON body of an HTTP reply into stored preferences: a start field, a scroll speed, up
 * to seven text messages with shader asset names, and a credit and an exit shader name. Each
 * shader source is read from assets and stored next to its message. The start field, scroll speed
 * and provision version are written last, followed by one flush. Each numbered pair, and the
 * credit/exit pair, fails on its own, so a bad entry is logged and leaves only its own keys
 * untouched.
 */
package app.game;

import app.core.AppContext;
import fi.ralberel.zpinball.ZPinball;

import java.io.IOException;

public final class ShaderLoadCallback
implements r.HttpResponseListener {
    public final AppContext game;
    public final int provisionVersion;

    public ShaderLoadCallback(AppContext game, int provisionVersion) {
        this.game = game;
        this.provisionVersion = provisionVersion;
    }

    @Override
    public final void failed(Throwable throwable) {
        // On failure only the version is written. No shader or message keys change, and prefs.flush()
        // is not called here.
        ZPinball.prefs.putInteger("provisionVersion", this.provisionVersion);
        AppContext.logger.log("h0.x", "failed:" + throwable);
    }

    @Override
    public final void handleHttpResponse(r.HttpResponse response) {
        String body = ((c0.c.HttpClientResponse) response).getResultAsString();
        try {
            org.json.JSONObject json = new org.json.JSONObject(body.trim());
            // Both values arrive as JSON strings. If either key is missing, the outer catch logs
            // it and nothing at all is written, not even the version.
            int startField = Integer.parseInt((String) json.get("startField"));
            float scrollSpeed = Float.parseFloat((String) json.get("scrollSpeed"));
            int index = 1;
            // Covers indexes 1 to 7. For example, a missing textMessage3 skips index 3, while 1, 2
            // and 4 to 7 are still stored.
            while (index < 8) {
                try {
                    String textMessage = (String) json.get("textMessage" + index);
                    String shaderName = (String) json.get("hs-shader" + index);
                    String shaderSource = AppContext.readAsset(this.game, shaderName);
                    ZPinball.prefs.putString("hs-shader" + index, shaderSource);
                    ZPinball.prefs.putString("textMessage" + index, textMessage);
                } catch (org.json.JSONException jsonException) {
                    AppContext.logger.log("h0.x", "JSONException:" + jsonException);
                } catch (IOException iOException) {
                    AppContext.logger.log("h0.x", "IOException:" + iOException);
                }
                ++index;
            }
            try {
                String creditName = (String) json.get("credit-shader");
                String exitName = (String) json.get("exit-shader");
                // Both sources are read before either is stored, so if the exit asset fails,
                // neither shader key changes.
                String creditSource = AppContext.readAsset(this.game, creditName);
                String exitSource = AppContext.readAsset(this.game, exitName);
                ZPinball.prefs.putString("credit-shader", creditSource);
                ZPinball.prefs.putString("exit-shader", exitSource);
            } catch (org.json.JSONException jsonException) {
                AppContext.logger.log("h0.x", "JSONException:" + jsonException);
            } catch (IOException iOException) {
                AppContext.logger.log("h0.x", "IOException:" + iOException);
            }
            ZPinball.prefs.putInteger("startField", startField);
            t.AndroidPreferences prefs = ZPinball.prefs;
            // edit() is called before the float is written through prefs.editor directly.
            prefs.edit();
            prefs.editor.putFloat("scrollSpeed", scrollSpeed);
            ZPinball.prefs.putInteger("provisionVersion", this.provisionVersion);
            ZPinball.prefs.flush();
        } catch (org.json.JSONException jsonException) {
            AppContext.logger.log("h0.x", "JSONException:" + jsonException);
        }
    }
}
