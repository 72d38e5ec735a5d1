/*
 * Fills the owning CreditsScreen's creditsText when the HTTP request sent from that screen's
 * show() completes. onSuccess appends a header with the launcher's game version, then lines from
 * the response stream, then an exit hint. onFailure only logs the message. The callback appends to
 * creditsText without a null check, so the text buffer must exist before the request is sent;
 * show() creates it first.
 */
package app.game;

import app.core.AppContext;
import app.framework.HttpResponse;
import app.framework.HttpResponseListener;
import app.net.NetResponse;
import collections.PixmapFormats;
import fi.ralberel.zpinball.ZPinball;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// Reads up to 100 lines of the server response and appends them to
// the credits text after a version header line.
public final class CreditsLoadCallback implements HttpResponseListener {
    public CreditsLoadCallback(CreditsScreen screen) {
        this.owner = screen;
    }

    public final CreditsScreen owner;

    @Override
    public final void onSuccess(HttpResponse response) {
        // Assumes the response is a NetResponse; the cast throws otherwise.
        InputStream stream = ((NetResponse) response).getStream();
        owner.creditsText.append(
                PixmapFormats.startBuilder("Z-Pinball ")
                        .append(ZPinball.launcher.gameVersion).append("\n")
                        .toString());

        int index = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            while (true) {
                String line = reader.readLine();
                // The count is checked after readLine, so a long response gets 100 lines appended
                // (index 0 to 99), and the 101st line is read but dropped before the loop ends.
                if ((line == null) || (index >= 100)) {
                    break;
                }
                if (ZPinball.debugEnabled) {
                    AppContext.logger.log("Z", "line:" + line);
                }
                owner.creditsText.append(line + "\n");
                index++;
            }
            // Appended only when the loop ends normally; a read exception skips it and leaves the
            // partial text as it is.
            owner.creditsText.append("\n\n\npress back or esc to exit credits");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Closing sits outside the read try, so it runs whether or not reading threw an Exception;
        // closing the reader also closes the wrapped response stream.
        try {
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        // Only logs; nothing is appended to creditsText, so the screen shows no text from this
        // request.
        AppContext.logger.log("ZCredits", PixmapFormats.startBuilder("read failed:").append(t.getMessage()).toString());
    }
}
