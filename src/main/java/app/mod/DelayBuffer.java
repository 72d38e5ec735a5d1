package app.mod;

public final class DelayBuffer {
    public int channelCount;
    public int rowCount;
    public int[] cells;

    /**
     * A rowCount of 0 passes the clamps unchanged and gives an empty buffer. The largest buffer is
     * 255 * 32 * 5 = 40800 ints.
     */
    public DelayBuffer(int rows, int channels) {
        channelCount = channels;
        rowCount = rows;
        if (rowCount < 0) rowCount = 1;
        if (rowCount > 255) rowCount = 255;
        if (channelCount < 2) channelCount = 2;
        if (channelCount > 32) channelCount = 32;
        cells = new int[channelCount * rowCount * 5];
        for (int i = 0; i < cells.length; i++) cells[i] = 0;
    }
}
