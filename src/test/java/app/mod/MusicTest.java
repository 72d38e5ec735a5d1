/*
 * Runs the whole game to the main menu with GameDriver and checks the music and sound-effect
 * switches on the Options screen. The checks use global counters: AudioOutput's non-silent and
 * written sample counts, ModPlayer.pendingIndex for the chosen module, and the play counts and
 * volumes of TableController's sounds. Because these values are static and outlive each test, the
 * tests compare differences, not absolute values. Each test shuts the activity down through its
 * controller in finally, then stops the driver.
 */
package app.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.audio.AudioOutput;
import app.game.SplashScreen;
import app.game.TableController;
import fi.ralberel.zpinball.GameDriver;
import fi.ralberel.zpinball.ZPinball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    // Waits until the device has received at least n more non-silent samples, at most 5 s.
    private static long soundAfter(long n) throws InterruptedException {
        // Returns the growth actually reached, which can fall short of n when the deadline passes,
        // so callers assert it themselves.
        long before = AudioOutput.nonSilentSamples;
        long deadline = System.currentTimeMillis() + 5000;
        while (AudioOutput.nonSilentSamples - before < n && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return AudioOutput.nonSilentSamples - before;
    }

    @Test
    public void menuModulePlaysFromTheStartAndMusicOffInOptionsStopsIt() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            assertTrue(ZPinball.musicEnabled);
            assertEquals(0, ModPlayer.pendingIndex); // music/menu.xm, musicTracks' mainTrack
            assertTrue("menu module silent", soundAfter(8820) >= 8820);

            assertTrue(driver.tap("Options"));
            assertTrue(driver.tap("Music On"));
            assertTrue(driver.texts().contains("Music Off"));
            assertTrue(SplashScreen.modPlayer.playback.paused);
            // The 200 ms wait lets samples that were already queued drain before silence is
            // measured.
            Thread.sleep(200);
            long written = AudioOutput.samplesWritten;
            // With nothing non-silent arriving, soundAfter(1) waits the full 5 s, while
            // samplesWritten still grows, so the device is fed silence, not starved.
            assertEquals(0, soundAfter(1));
            assertTrue("the device gets silence while paused", AudioOutput.samplesWritten > written);

            // Back on, the table's music plays (the button asks for backgroundMusic).
            assertTrue(driver.tap("Music Off"));
            // Turning music back on from Options selects module 1, not the menu's module 0.
            assertEquals(1, ModPlayer.pendingIndex);
            assertTrue(soundAfter(4410) >= 4410);
            // Back in the menu, its own module again.
            assertTrue(driver.tap("Back"));
            assertEquals(0, ModPlayer.pendingIndex);
        } finally {
            driver.controller.pause().stop().destroy(); // ends the playback thread
            driver.stop();
        }
    }

    @Test
    public void musicPlaysAgainAfterStop() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            // Stops, then plays module 0 again on the same player, so a second start after a stop
            // must produce sound.
            SplashScreen.modPlayer.stop();
            SplashScreen.modPlayer.play(0);
            assertTrue("silent after a stop", soundAfter(4410) >= 4410);
        } finally {
            driver.controller.pause().stop().destroy(); // ends the playback thread
            driver.stop();
        }
    }

    @Test
    public void soundOffSilencesTheEffects() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            assertTrue(driver.tap("Options"));
            int typed = TableController.dropTargetSound.plays;
            driver.type("a");
            // While effects are on, a typed key on the Options screen plays the drop-target sound
            // exactly once.
            assertEquals(typed + 1, TableController.dropTargetSound.plays);

            assertTrue(driver.tap("SoundFX On"));
            assertFalse(ZPinball.soundEnabled);
            // Turning effects off sets the shared effect volume to exactly 0, with no tolerance.
            assertEquals(0f, TableController.soundVolume, 0f);
            int wall = TableController.wallSound.plays;
            typed = TableController.dropTargetSound.plays;
            int flipper = TableController.flipperSound.plays;
            driver.type("b");
            // A press then a release of a flipper, which must play no flipper sound while effects
            // are off.
            TableController.setFlipper(true, true);
            TableController.setFlipper(true, false);
            assertEquals(typed, TableController.dropTargetSound.plays);
            assertEquals(flipper, TableController.flipperSound.plays);

            assertTrue(driver.tap("SoundFX Off"));
            // Switching effects back on plays the wall sound exactly once, at volume 0.6.
            assertEquals(wall + 1, TableController.wallSound.plays);
            assertEquals(0.6f, TableController.wallSound.volume, 0f);
        } finally {
            driver.controller.pause().stop().destroy(); // ends the playback thread
            driver.stop();
        }
    }
}
