package app.mod;

public final class DelayBuffer {
    public int depth;
    public int width;
    public int[] buffer;

    /**
     * A width of 0 passes the clamps unchanged and gives an empty buffer. The largest buffer is
     * 255 * 32 * 5 = 40800 ints.
     */
    public DelayBuffer(int w, int d) {
        depth = d;
        width = w;
        if (width < 0) width = 1;
        if (width > 255) width = 255;
        if (depth < 2) depth = 2;
        if (depth > 32) depth = 32;
        buffer = new int[depth * width * 5];
        for (int i = 0; i < buffer.length; i++) buffer[i] = 0;
    }
}
