/*
 * Holds one sample's data as ints with its loop bounds. prepareLoop reshapes the data once so that
 * interpolation can read past the playing position. It clamps the loop, adds one guard sample in
 * front and five padding samples behind, and shifts the loop up by one to match. With pingPong
 * set, it also writes the loop reversed after itself and doubles loopSize. wrapPosition folds a
 * position back into the loop.
 */
package app.mod;

public final class WaveTable {
    public int length = 0;
    public int[] samples = new int[0];
    public int volume = 0;
    public int finetune = 0;
    public int panning = 0;
    public int relativeNote = 0;
    public int loopStart = 0;
    public float loopEnd = 0;
    public float loopSize = 0;

    // Pads the samples with guard values for interpolation; with the flag set, a loop is unrolled forwards and backwards.
    public final void prepareLoop(boolean pingPong) {
        int newLength;
        int[] newSamples;
        // Empty or missing data becomes five zeros with loopStart and loopEnd both 0, so
        // wrapPosition returns -1 and the voice stops at its first check.
        if (length <= 0 || samples == null) {
            newLength = 5;
            samples = new int[newLength];
            samples[0] = 0;
            samples[1] = 0;
            samples[2] = 0;
            samples[3] = 0;
            samples[4] = 0;
            length = newLength;
            loopStart = 0;
            loopEnd = 0;
            loopSize = 0;
        } else {
            if (loopStart < 0) loopStart = 0;
            if (loopEnd < 0) loopEnd = 0;
            // An inverted loop moves to the end and gets loopSize 0, so it takes the plain path
            // and leaves no loop.
            if (loopStart > loopEnd) {
                loopStart = length;
                loopEnd = length;
            }
            if (loopStart > length) loopStart = length;
            if (loopEnd > length) loopEnd = length;
            loopSize = loopEnd - loopStart;
            if (!pingPong || (loopSize == 0)) {
                // Example: length 10 with a loop from 4 to 8 gives 16 entries: samples[0], then
                // all ten, then five copies of samples[9]. The loop becomes 5 to 9.
                newLength = length + 1 + 5;
                newSamples = new int[newLength];
                int idx = 0;
                for (int i = 0; i < 1; i++) {
                    newSamples[idx] = samples[0]; idx++;
                }
                for (int i = 0; i < length; i++) {
                    newSamples[idx] = samples[i]; idx++;
                }
                for (int i = 0; i < 5; i++) {
                    newSamples[idx] = samples[length - 1]; idx++;
                }
                length = newLength;
                samples = newSamples;
                loopStart++;
                loopEnd += 1;
            } else {
                // Example: length 10 with a loop from 4 to 8 gives 1 + 8 + 3 + 3 + 5 = 20 entries,
                // and the loop becomes 5 to 13 with loopSize 8.
                newLength = (int)(length + 1 + loopSize + 5);
                newSamples = new int[newLength];
                int idx = 0;
                for (int i = 0; i < 1; i++) {
                    newSamples[idx] = samples[0]; idx++;
                }
                for (int i = 0; i < (int)loopEnd; i++) {
                    newSamples[idx] = samples[i]; idx++;
                }
                int rev = (int)loopEnd - 1;
                for (int i = 0; i < ((int)loopSize) - 1; i++) {
                    newSamples[idx] = samples[rev]; idx++; rev--;
                }
                int fwd = loopStart;
                for (int i = 0; i < ((int)(length - loopEnd)) + 1; i++) {
                    newSamples[idx] = samples[fwd]; idx++; fwd++;
                }
                if (fwd >= length) fwd = length - 1;
                for (int i = 0; i < 5; i++) {
                    newSamples[idx] = samples[fwd]; idx++;
                }
                length = newLength;
                samples = newSamples;
                loopStart++;
                loopEnd = loopEnd + 1 + loopSize;
                loopSize += loopSize;
            }
        }
    }

    // Wraps a position back into the loop; returns -1 when there is no loop.
    public final float wrapPosition(float position) {
        // loopStart >= loopEnd means there is no loop. Example: loopStart 5, loopSize 8 and position
        // 14 give 5 + 9 % 8 = 6. Float % keeps the sign of position - loopStart, so a position below
        // loopStart gives a result below loopStart.
        if (loopStart >= loopEnd) return -1;
        return loopStart + ((position - loopStart) % loopSize);
    }
}
