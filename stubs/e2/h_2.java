// Stand-in for the video encoder used behind the recording switch (e2.h_2); the switch stays off, so it records nothing.
package e2;

import java.io.File;
import java.io.IOException;

public class h_2 {
    /** Frames per second. */
    public int o = 30;
    public File file;
    public int width;
    public int height;

    /** Opens the output file for frames of the given size. */
    public void c(File file, int width, int height) throws IOException {
        this.file = file;
        this.width = width;
        this.height = height;
    }
}
