// Stand-in for the engine's sound effect (app.audio.Sound): reads its asset (a WAV's length sets how long a play lasts) and keeps play state and volume; it mixes nothing.
package app.audio;

import android.os.SystemClock;

public class Sound {
    public final String path;
    // False when the asset could not be read; the sound then plays silently and never counts as playing.
    public final boolean loaded;
    public final long durationMillis;
    public float volume;
    public int plays;
    private long startedAt;
    private boolean playing;
    private boolean disposed;

    public Sound(String assetPath) {
        this.path = assetPath;
        byte[] data = Music.readAsset(assetPath);
        this.loaded = data != null;
        this.durationMillis = data == null ? 0 : wavMillis(data);
    }

    // Returns an id for this play, or -1 when the sound is missing or disposed.
    public long play(float volume) {
        if (!loaded || disposed) {
            return -1;
        }
        this.volume = volume;
        this.playing = true;
        this.startedAt = SystemClock.uptimeMillis();
        return ++plays;
    }

    public boolean isPlaying() {
        return playing && SystemClock.uptimeMillis() - startedAt < durationMillis;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void dispose() {
        playing = false;
        disposed = true;
    }

    // Length of the "data" chunk of a PCM WAV file in milliseconds; 0 for anything else.
    private static long wavMillis(byte[] d) {
        if (d.length < 44 || d[0] != 'R' || d[1] != 'I' || d[2] != 'F' || d[3] != 'F') {
            return 0;
        }
        long byteRate = le32(d, 28);
        for (int i = 12; i + 8 <= d.length; ) {
            long size = le32(d, i + 4);
            if (d[i] == 'd' && d[i + 1] == 'a' && d[i + 2] == 't' && d[i + 3] == 'a') {
                return byteRate == 0 ? 0 : size * 1000 / byteRate;
            }
            i += 8 + (int) size + (int) (size & 1);
        }
        return 0;
    }

    private static long le32(byte[] d, int i) {
        return (d[i] & 0xFFL) | (d[i + 1] & 0xFFL) << 8 | (d[i + 2] & 0xFFL) << 16 | (d[i + 3] & 0xFFL) << 24;
    }
}
