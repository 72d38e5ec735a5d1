package app.game;

import app.core.AppContext;
import fi.ralberel.zpinball.ZPinball;

import java.io.IOException;

/**
 * Handles the provisioning response. The success path copies shader sources and messages from the
 * JSON into prefs; the failure path only records the version.
 */
public final class ShaderLoadCallback
implements r.l_2 {
    public final AppContext game;
    public final int provisionVersion;

    public ShaderLoadCallback(AppContext game, int provisionVersion) {
        this.game = game;
        this.provisionVersion = provisionVersion;
    }

    @Override
    public final void b(Throwable throwable) {
        // On failure only the version is written. No shader or message keys change, and prefs.b()
        // is not called here.
        ZPinball.prefs.i("provisionVersion", this.provisionVersion);
        AppContext.logger.j("h0.x", "failed:" + throwable);
    }

    @Override
    public final void a(r.k_2 response) {
        String body = ((c0.c.a_2) response).b();
        try {
            e2.c json = new e2.c(body.trim());
            // Both keys are read before anything is stored. A JSONException here skips every write
            // below, including provisionVersion.
            int startField = Integer.parseInt((String) json.a("startField"));
            float scrollSpeed = Float.parseFloat((String) json.a("scrollSpeed"));
            int index = 1;
            // Covers indices 1 to 7. A missing key or unreadable asset skips only that index and
            // leaves its earlier prefs values in place.
            while (index < 8) {
                try {
                    String textMessage = (String) json.a("textMessage" + index);
                    String shaderName = (String) json.a("hs-shader" + index);
                    String shaderSource = AppContext.readAsset(this.game, shaderName);
                    ZPinball.prefs.j("hs-shader" + index, shaderSource);
                    ZPinball.prefs.j("textMessage" + index, textMessage);
                } catch (e2.b_2 jsonException) {
                    AppContext.logger.j("h0.x", "JSONException:" + jsonException);
                } catch (IOException iOException) {
                    AppContext.logger.j("h0.x", "IOException:" + iOException);
                }
                ++index;
            }
            // The credit and exit shaders succeed or fail together. If either key or asset fails,
            // neither is written.
            try {
                String creditName = (String) json.a("credit-shader");
                String exitName = (String) json.a("exit-shader");
                String creditSource = AppContext.readAsset(this.game, creditName);
                String exitSource = AppContext.readAsset(this.game, exitName);
                ZPinball.prefs.j("credit-shader", creditSource);
                ZPinball.prefs.j("exit-shader", exitSource);
            } catch (e2.b_2 jsonException) {
                AppContext.logger.j("h0.x", "JSONException:" + jsonException);
            } catch (IOException iOException) {
                AppContext.logger.j("h0.x", "IOException:" + iOException);
            }
            ZPinball.prefs.i("startField", startField);
            t.r_2 prefs = ZPinball.prefs;
            prefs.a();
            prefs.b.putFloat("scrollSpeed", scrollSpeed);
            // The version is written after all content, so it is only recorded once startField and
            // scrollSpeed were parsed.
            ZPinball.prefs.i("provisionVersion", this.provisionVersion);
            ZPinball.prefs.b();
        } catch (e2.b_2 jsonException) {
            AppContext.logger.j("h0.x", "JSONException:" + jsonException);
        }
    }
}
