/*
 * Loads an XM module from the app's assets through ModPlayer and checks the parsed first row. It
 * then plays the module under Robolectric and captures the PCM sent to the shadow AudioTrack, and
 * a Goertzel filter confirms that the sound sits at the pitch of the first note. Two smaller tests
 * check ping-pong loop padding on a WaveTable and that a file that is not a module is refused. The
 * playback test publishes a Robolectric activity, with a config and audio manager, as
 * AppContext.instance before playing, and restores the previous instance afterwards.
 */
package app.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import app.audio.AudioOutput;
import app.core.AppContext;
import app.platform.AppConfig;
import app.platform.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class ModPlayerTest {

    /**
     * Reads the whole asset into memory in 4096-byte chunks; try-with-resources closes the stream
     * even when reading fails.
     */
    private static byte[] asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // InputStream.read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void moduleFromAssetsMixesToSoundAtItsNotes() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
        // The activity gets a fresh config holding the system audio manager before it is published
        // as the global context.
        activity.config = new AppConfig();
        activity.config.audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The previous instance is kept and restored in finally, so later tests see the same
        // global context even when an assertion fails here.
        GameActivity previous = AppContext.instance;
        AppContext.instance = activity;
        try {
            playsNotes();
        } finally {
            AppContext.instance = previous;
        }
    }

    private void playsNotes() throws Exception {
        ModPlayer player = new ModPlayer();
        int index = player.loadModule(asset("music/menu.xm"));
        assertEquals(0, index);
        // The first row holds a note of instrument 1 in the first channel.
        int[] cells = player.modules.get(index).patterns[0].cells;
        // In XM, note values 1 to 96 are pitches and 97 is key-off, so this check accepts only a
        // real note.
        assertTrue(cells[0] > 0 && cells[0] < 97);
        assertEquals(1, cells[1]);

        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        // The listener runs on the thread that writes audio, so it appends to pcm under the same
        // lock that the test thread takes before reading.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (pcm) {
                pcm.write(data, 0, data.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        // nonSilentSamples is a static counter shared with other tests, so only its growth from
        // this value is checked.
        long before = AudioOutput.nonSilentSamples;
        player.play(index);
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for at most 5 s, so a slow start of the playback thread does not fail
        // the test as long as 8820 non-silent samples arrive in time.
        while (AudioOutput.nonSilentSamples - before < 8820 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        player.stop();
        ShadowAudioTrack.removeAudioDataListener(listener);
        assertTrue("non-silent samples: " + (AudioOutput.nonSilentSamples - before),
                AudioOutput.nonSilentSamples - before >= 8820);

        // The first 0.1 s of sound is strongest at the pitch of the first row's note (its sample is one 32-frame cycle).
        byte[] bytes;
        synchronized (pcm) {
            bytes = pcm.toByteArray();
        }
        int first = 0;
        // Each frame is 4 bytes, two 16-bit channels. Leading frames whose left sample is zero are
        // skipped, so the analysis starts at the first sound.
        while (first + 3 < bytes.length && bytes[first] == 0 && bytes[first + 1] == 0) {
            first += 4;
        }
        // 4410 frames are 0.1 s at 44100 Hz.
        double[] left = new double[4410];
        for (int i = 0; i < left.length; i++) {
            int at = first + 4 * i;
            // Little-endian: the low byte is masked and the high byte shifted, and the cast to
            // short restores the sign; bytes 0x34, 0x12 give 0x1234, which is 4660.
            left[i] = (short) ((bytes[at] & 0xFF) | bytes[at + 1] << 8);
        }
        // 8363 Hz is the playback rate of a sample at note 49 (C-4), each semitone scales it by
        // 2^(1/12), and the division by 32 turns the sample rate into the cycle rate; note 49
        // gives 8363 / 32, about 261.3 Hz.
        double noteHz = 8363 * Math.pow(2, (cells[0] - 49) / 12.0) / 32;
        double atNote = power(left, noteHz);
        // The note must be more than four times as strong as the pitches two semitones above and
        // two below it.
        assertTrue(atNote > 4 * power(left, noteHz * Math.pow(2, 2 / 12.0)));
        assertTrue(atNote > 4 * power(left, noteHz / Math.pow(2, 2 / 12.0)));
    }

    // Goertzel: the signal's power at one frequency (44100 Hz frames).
    private static double power(double[] x, double hz) {
        // w is the target frequency in radians per frame and c is 2cos(w). The loop is the
        // Goertzel recurrence, and the return gives the squared magnitude of that single frequency
        // bin. The result grows with the input's length, so it is only compared with other calls
        // on the same array.
        double w = 2 * Math.PI * hz / 44100, c = 2 * Math.cos(w), s1 = 0, s2 = 0;
        for (double v : x) {
            double s0 = v + c * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        return s1 * s1 + s2 * s2 - c * s1 * s2;
    }

    @Test
    public void pingPongLoopOfOneSampleAtTheEndIsPadded() {
        WaveTable table = new WaveTable();
        table.samples = new int[] {1, 2, 3, 4};
        table.length = 4;
        // The loop spans only the last sample, index 3 with value 4, the edge case where a
        // ping-pong reflection has a single sample to work with.
        table.loopStart = 3;
        table.loopEnd = 4;
        table.prepareLoop(true);
        // Whatever length prepareLoop leaves, the final sample must still hold the loop's value 4.
        assertEquals(4, table.samples[table.length - 1]);
    }

    @Test
    public void fileThatIsNotAModuleIsRefused() throws Exception {
        // loadModule reports refusal by returning -1, not by throwing.
        assertEquals(-1, new ModPlayer().loadModule(asset("sounds/bump.wav")));
    }
}
