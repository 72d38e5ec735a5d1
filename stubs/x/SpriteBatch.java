// Stand-in for the engine's sprite batch (x.SpriteBatch). Nothing is drawn to pixels: texts drawn through fonts between
// one endFrame() and the next are "this frame's"; endFrame() (called by the frame loop after each render) makes them
// the last frame's texts that lastFrameTexts() returns.
package x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpriteBatch extends render.Batch {
    private static final List<String> currentFrame = new ArrayList<>();
    private static List<String> lastFrame = Collections.emptyList();

    public SpriteBatch() {
    }

    public SpriteBatch(int size) {
        super(size);
    }

    public static synchronized void record(String text) {
        currentFrame.add(text);
    }

    /** Closes the current frame: its texts become the last frame's. */
    public static synchronized void endFrame() {
        lastFrame = Collections.unmodifiableList(new ArrayList<>(currentFrame));
        currentFrame.clear();
    }

    /** The texts drawn in the last finished frame, in drawing order. */
    public static synchronized List<String> lastFrameTexts() {
        return lastFrame;
    }
}
