/*
 * Handles the response to a request for the remaining time shown on the high-score screen. On
 * success it streams the body into the screen's title; on failure it logs the error message. Both
 * paths clear owner.isLoading.
 */
package app.game;

import collections.PixmapFormats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the response body line by line. Each line replaces owner.timeLeft and the title, so the last
 * line read is what stays shown.
 */
public final class LineReaderTask implements r.ResponseListener {
    public final HighScoreScreen owner;
    public final String header;

    @Override
    public final void onResponse(r.Response result) {
        // The cast runs before the try blocks, so a response that is not a c0.c.ConnectionResponse
        // throws ClassCastException and isLoading stays set.
        BufferedReader reader = new BufferedReader(new InputStreamReader(((c0.c.ConnectionResponse) result).getInputStream()));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                owner.timeLeft = line;
                // Example: with header "Scores" and a line "3d", the title becomes "Scores (time
                // left:3d)".
                owner.titleLabel.setText(header + " (" + "time left" + ":" + owner.timeLeft + ")");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // isLoading is cleared before close, so it is reset even when closing the reader
            // fails.
            owner.isLoading = false;
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(Throwable t) {
        owner.isLoading = false;
        app.core.Services.app.log("ZPinball", PixmapFormats.startBuilder("read global failed:").append(t.getMessage()).toString());
    }

    public LineReaderTask(HighScoreScreen screen, String header) {
        owner = screen;
        this.header = header;
    }


}
