/*
 * Handles a version check reply. It parses the trimmed body as JSON and asks the context to prompt
 * an update when the server's provisionVersion beats the stored one or forceUpdate is 1. A failed
 * request is only logged.
 */
package app.game;

import app.core.AppContext;
import app.json.JsonException;
import app.json.JsonObject;
import app.net.WebRequest;
import app.runtime.ResponseListener;
import app.runtime.ServerResponse;
import fi.ralberel.zpinball.ZPinball;

public final class VersionCheckListener implements ResponseListener {
    public final AppContext game;

    public VersionCheckListener(final AppContext context) {
        game = context;
    }

    @Override
    public final void onResponse(final ServerResponse response) {
        final String body = ((WebRequest.Result) response).getText();

        try {
            final JsonObject json = new JsonObject(body.trim());
            // Both values are cast to String and parsed, so the reply must carry them as quoted
            // digits.
            final int version = Integer.parseInt((String) json.get("provisionVersion"));
            final int forceUpdate = Integer.parseInt((String) json.get("forceUpdate"));

            // A missing stored value counts as 0, so a server version of 3 prompts on that; with
            // forceUpdate 1 it prompts even when 3 is stored.
            if (ZPinball.prefs.getInteger("provisionVersion", 0) < version || forceUpdate == 1) {
                game.promptUpdate(version);
            }
        } catch (final JsonException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(final Throwable error) {
        AppContext.logger.log("h0.x", "failed:" + error);
    }
}
