/*
 * Checks the options screen reached from the main menu: the three sound and vibration toggles, the
 * nickname entry driven by key events, and the Rate button. The toggle test starts the app twice.
 * Between the starts it tears the first activity down and resets the static flags, so the second
 * start can only show values read back from saved preferences. State is read from ZPinball's
 * statics and preferences, and the keyboard flag from AppContext.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import app.core.AppContext;
import fi.ralberel.zpinball.GameDriver;
import fi.ralberel.zpinball.ZPinball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void togglesAreReadBackOnANewStartAndBackReturnsToTheMenu() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            assertTrue(driver.tap("Options"));
            assertTrue(driver.screen() instanceof OptionsScreen);
            // Each toggle's text carries its state, so tapping by the bare word "Music" must still
            // find "Music On".
            assertTrue(driver.texts().containsAll(java.util.List.of("Music On", "SoundFX On", "Vibra On", "Credits", "NickName", "Rate", "Back")));
            assertTrue(driver.tap("Music"));
            assertTrue(driver.tap("SoundFX"));
            assertTrue(driver.tap("Vibra"));
            assertTrue(driver.texts().containsAll(java.util.List.of("Music Off", "SoundFX Off", "Vibra Off")));
            assertTrue(driver.tap("Back"));
            assertTrue(driver.screen() instanceof MainMenuScreen);
            // Runs the activity through pause, stop and destroy, as a real exit would, before the
            // second start.
            driver.controller.pause().stop().destroy();
        } finally {
            driver.stop();
        }
        // A second start of the app reads the saved flags back.
        ZPinball.musicEnabled = ZPinball.soundEnabled = ZPinball.vibraOn = true;
        // Cleared so the second start does not reuse the style left in this static by the first.
        OptionsScreen.buttonStyle = null;
        GameDriver second = GameDriver.toMainMenu();
        try {
            assertFalse(ZPinball.musicEnabled);
            assertFalse(ZPinball.soundEnabled);
            assertFalse(ZPinball.vibraOn);
            assertTrue(second.tap("Options"));
            assertTrue(second.texts().containsAll(java.util.List.of("Music Off", "SoundFX Off", "Vibra Off")));
            assertTrue(second.tap("Music"));
            assertTrue(second.texts().contains("Music On"));
            // A toggle is written to preferences as soon as it is tapped, without leaving the
            // screen.
            assertTrue(ZPinball.prefs.getBoolean("musicOn"));
        } finally {
            second.stop();
        }
    }

    @Test
    public void nicknameIsTypedWithBackspaceAndSavedByEnterThenBackLeaves() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            driver.tap("Options");
            assertTrue(driver.tap("NickName"));
            assertTrue(AppContext.keyboard.keyboardVisible);
            driver.type("Abc");
            assertTrue(driver.texts().contains("Abc"));
            driver.key(KeyEvent.KEYCODE_DEL);
            assertTrue(driver.texts().contains("Ab"));
            // Typing alone saves nothing: the stored nick is still empty before Enter.
            assertEquals("", ZPinball.prefs.getString("nick", ""));
            driver.key(KeyEvent.KEYCODE_ENTER);
            // Outside submit mode Enter saves the name and stays on the options screen.
            assertEquals("Ab", ZPinball.prefs.getString("nick", ""));
            assertEquals("Ab", ZPinball.playerName);
            assertFalse(AppContext.keyboard.keyboardVisible);
            assertTrue(driver.screen() instanceof OptionsScreen);
            // A second entry cleared to empty leaves the saved name; back returns to the menu.
            driver.tap("NickName");
            driver.key(KeyEvent.KEYCODE_DEL);
            driver.key(KeyEvent.KEYCODE_DEL);
            // Two deletes empty "Ab". Back then leaves without saving the empty name.
            driver.key(KeyEvent.KEYCODE_BACK);
            assertTrue(driver.screen() instanceof MainMenuScreen);
            assertEquals("Ab", ZPinball.prefs.getString("nick", ""));
            // Escape saves a non-empty name and returns to the menu too.
            driver.tap("Options");
            driver.tap("NickName");
            driver.type("Z");
            driver.key(KeyEvent.KEYCODE_ESCAPE);
            assertTrue(driver.screen() instanceof MainMenuScreen);
            // The entry starts from the saved "Ab", so typing "Z" appends and gives "AbZ".
            assertEquals("AbZ", ZPinball.prefs.getString("nick", ""));
        } finally {
            driver.stop();
        }
    }

    @Test
    public void rateOpensTheStorePageAndLogsThePress() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            driver.tap("Options");
            assertTrue(driver.tap("Rate"));
            // Robolectric records the intent the tap tried to start instead of opening another
            // app.
            Intent intent = shadowOf(driver.activity()).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The store link is built from the app's own package name.
            assertEquals("market://details?id=" + driver.activity().getPackageName(), intent.getData().toString());
            // The press is checked through the Firebase Analytics log lines that Robolectric
            // captures.
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(l -> l.msg.contains("ButtonPress") && l.msg.contains("rate")));
        } finally {
            driver.stop();
        }
    }
}
