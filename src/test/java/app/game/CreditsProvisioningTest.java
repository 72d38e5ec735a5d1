/*
 * Robolectric tests that drive the whole game through GameDriver and its fake server. One test
 * checks the credits screen: the version line first, then at most 100 server lines, and a touch to
 * leave. The other checks provisioning. A version check stores fresh content in ZPinball.prefs
 * only when the server version is newer or forceUpdate is set, and the stored start table,
 * message, scroll speed and shader take effect when a second driver starts the game again.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppContext;
import fi.ralberel.zpinball.GameDriver;
import fi.ralberel.zpinball.ZPinball;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsProvisioningTest {

    @Test
    public void creditsShowTheVersionAndAtMostHundredLinesFromTheServerAndATouchLeaves() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            List<String> lines = new ArrayList<>();
            for (int i = 1; i <= 105; i++) lines.add("credit line " + i);
            driver.server.credits = lines;
            driver.tap("Options");
            assertTrue(driver.tap("Credits"));
            assertTrue(driver.screen() instanceof CreditsScreen);
            String text = "";
            // Credits arrive over several frames, so the test polls up to 50 times, 5 frames each,
            // until the exit hint appears.
            for (int i = 0; i < 50 && !text.contains("exit credits"); i++) {
                driver.frames(5);
                text = String.join("\n", driver.texts());
            }
            assertTrue(text, text.startsWith("Z-Pinball " + driver.activity().gameVersion + "\ncredit line 1\n"));
            assertTrue(text.contains("credit line 100\n"));
            assertFalse(text.contains("credit line 101"));
            assertTrue(text.endsWith("press back or esc to exit credits"));
            driver.touch(500, 500);
            assertTrue(driver.screen() instanceof MainMenuScreen);
        } finally {
            driver.stop();
        }
    }

    private static String asset(String name) throws Exception {
        // Stored shader prefs hold the file's contents, not its path, so expectations read the
        // asset text itself.
        return AppContext.readAsset(null, name);
    }

    // Asks the score host for the provisioning version as the game's start does, and waits a while.
    private static void versionCheck(GameDriver driver) throws Exception {
        r.HttpRequest request = new r.HttpRequest("GET");
        request.url = ZPinball.VERSION_URL;
        // The listener is the same kind the game's start uses, bound to the running game.
        AppContext.httpClient.sendHttpRequest(request, new VersionCheckListener(driver.game()));
        // The reply comes back asynchronously; 100 frames give it time to arrive and be stored.
        for (int i = 0; i < 20; i++) driver.frames(5);
    }

    @Test
    public void aNewerVersionStoresTheContentAndTheVersionAnEqualOneChangesNothing() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            // The start's own check stored version 1 and its content.
            for (int i = 0; i < 50 && ZPinball.prefs.getInteger("provisionVersion", 0) == 0; i++) driver.frames(5);
            assertEquals(1, ZPinball.prefs.getInteger("provisionVersion", 0));
            assertEquals("Welcome to BoneYard! ", ZPinball.prefs.getString("textMessage1"));
            assertEquals(asset("graphics/dark_waves.glsl"), ZPinball.prefs.getString("hs-shader7"));
            assertEquals(asset("graphics/grid4.glsl"), ZPinball.prefs.getString("exit-shader"));
            assertEquals(4.0f, ZPinball.prefs.prefs.getFloat("scrollSpeed", 0), 0);

            // An equal version without forceUpdate changes nothing.
            driver.server.messages.put(3, "Third table news ");
            // With the version still 1, neither the new message for table 3 nor start table 3 is
            // stored.
            driver.server.startField = 3;
            versionCheck(driver);
            assertEquals("Welcome to Gravity! ", ZPinball.prefs.getString("textMessage3"));
            assertEquals(1, ZPinball.prefs.getInteger("startField", 1));

            // A newer version stores the content, then the version.
            driver.server.provisionVersion = 2;
            // These changes take effect only because version 2 is newer than the stored 1.
            driver.server.scrollSpeed = 7.5f;
            driver.server.tableShaders.put(3, "graphics/grid4.glsl");
            driver.server.creditShader = "graphics/hs-shader5.glsl";
            versionCheck(driver);
            assertEquals(2, ZPinball.prefs.getInteger("provisionVersion", 0));
            assertEquals("Third table news ", ZPinball.prefs.getString("textMessage3"));
            // Table 3's high-score shader is stored under "hs-shader3", holding the contents of
            // grid4.
            assertEquals(asset("graphics/grid4.glsl"), ZPinball.prefs.getString("hs-shader3"));
            assertEquals(asset("graphics/hs-shader5.glsl"), ZPinball.prefs.getString("credit-shader"));
            assertEquals(7.5f, ZPinball.prefs.prefs.getFloat("scrollSpeed", 0), 0);

            // forceUpdate fetches the content again at an equal version.
            driver.server.forceUpdate = 1;
            driver.server.messages.put(3, "Forced news ");
            versionCheck(driver);
            assertEquals("Forced news ", ZPinball.prefs.getString("textMessage3"));
            // The first game is torn down before the second driver starts, which must rebuild
            // everything from the stored prefs.
            driver.controller.pause().stop().destroy();
        } finally {
            driver.stop();
        }

        // The next start opens the provisioned start table with its message and speed.
        GameDriver second = GameDriver.toMainMenu();
        try {
            // The stored startField 3 picks the opening table.
            assertEquals(3, TableController.tableId);
            assertEquals(7.5f, MainMenuScreen.scrollSpeed, 0);
            assertTrue(second.texts().toString(), second.texts().stream().anyMatch(t -> t.startsWith("Forced news")));
            assertTrue(second.tap("HighScores"));
            second.frames(10);
            // Table 3's high-score screen uses the shader stored under "hs-shader3".
            assertEquals(asset("graphics/grid4.glsl"), second.game().highScoreScreen.backgroundFragment);
        } finally {
            second.stop();
        }
    }
}
