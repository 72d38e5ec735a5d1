// Stand-in for the engine's Android audio device (app.audio.AudioOutput): 16-bit stereo PCM streamed to android.media.AudioTrack.
// write(...) keeps to the sample rate, as a real device blocks while its buffer is full. What reached the device, for tests:
// samplesWritten counts every sample written (both channels), nonSilentSamples those that are not zero, peak the largest magnitude.
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public final class AudioOutput {
    public static long samplesWritten;
    public static long nonSilentSamples;
    public static int peak;

    // How far writes may run ahead of the playback clock.
    private static final long LEAD_NANOS = 100_000_000L;

    public final AudioTrack track;
    private final int rate;
    private final long startNanos = System.nanoTime();
    private long framesWritten;
    private byte[] bytes = new byte[0];

    public AudioOutput(int rate) {
        this.rate = rate;
        int minSize = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        this.track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096), AudioTrack.MODE_STREAM);
        this.track.play();
    }

    // Writes interleaved left/right samples.
    public void write(short[] samples) {
        if (bytes.length != samples.length * 2) {
            bytes = new byte[samples.length * 2];
        }
        int nonSilent = 0;
        int max = 0;
        for (int i = 0; i < samples.length; i++) {
            short s = samples[i];
            bytes[2 * i] = (byte) s;
            bytes[2 * i + 1] = (byte) (s >> 8);
            if (s != 0) {
                nonSilent++;
                max = Math.max(max, Math.abs(s));
            }
        }
        track.write(bytes, 0, bytes.length);
        synchronized (AudioOutput.class) {
            samplesWritten += samples.length;
            nonSilentSamples += nonSilent;
            peak = Math.max(peak, max);
        }
        framesWritten += samples.length / 2;
        long due = startNanos + framesWritten * 1_000_000_000L / rate - LEAD_NANOS;
        long wait = due - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        track.stop();
        track.release();
    }
}
