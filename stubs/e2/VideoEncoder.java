// Stand-in for the video encoder used behind the recording switch (e2.VideoEncoder); the switch stays off, so it records nothing.
package e2;

import java.io.File;
import java.io.IOException;

public class VideoEncoder {
    /** Frames per second. */
    public int frameRate = 30;
    public File file;
    public int width;
    public int height;

    /** Opens the output file for frames of the given size. */
    public void open(File file, int width, int height) throws IOException {
        this.file = file;
        this.width = width;
        this.height = height;
    }
}
