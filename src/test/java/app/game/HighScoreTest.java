/*
 * Exercises the online high-score screen against a local score server that each test fills with
 * scores timed relative to NOW. Tests reach the screen from the main menu, either through
 * HighScores or through a Retry Submit send, then read the drawn texts. waitFor polls these texts,
 * because loading runs while frames advance. row reads the two texts drawn before a score as its
 * rank and name, and press turns a point of a screen button into a screen touch. Sent scores are
 * also checked in the saved preferences.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fi.ralberel.zpinball.GameDriver;
import fi.ralberel.zpinball.ZPinball;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    /**
     * Taken once when the class loads, so every score timestamp in a test is an offset from the
     * same instant.
     */
    private static final long NOW = System.currentTimeMillis();

    /** Runs frames until a drawn text holds the given text; fails after about 10 s of frames. */
    private static List<String> waitFor(GameDriver driver, String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            driver.frames(3);
            // Matches by substring, so a label such as "Todays Best on" followed by a table name
            // still counts.
            if (driver.texts().stream().anyMatch(t -> t.contains(text))) return driver.texts();
        }
        throw new AssertionError("no \"" + text + "\" in " + driver.texts());
    }

    /** Taps the high-score screen's button at a point of it that no row label covers. */
    private static void press(GameDriver driver, f0.Actor button) throws Exception {
        f0.Stage stage = driver.game().highScoreScreen.stage;
        // Samples a 10 by 10 grid of points at 5%, 15% … 95% of the button's width and height, and
        // takes the first point where the button is reachable.
        for (float fy = 0.05f; fy < 1; fy += 0.1f) {
            for (float fx = 0.05f; fx < 1; fx += 0.1f) {
                float x = button.stageX() + fx * button.width, y = button.stageY() + fy * button.height;
                // Walks up from the topmost actor at the point, so a hit on a child of the button
                // also counts, while any other actor on top makes the point unusable.
                for (f0.Actor hit = stage.root.hit(x, y); hit != null; hit = hit.parent) {
                    if (hit == button) {
                        m0.Viewport v = stage.viewport;
                        // Converts stage units to screen pixels and flips y, because touches count
                        // y from the top. With a 480×800 world on a 1080×1920 screen, stage point
                        // (240, 100) becomes touch (540, 1680).
                        driver.touch(x * v.screenWidth / v.worldWidth, v.screenHeight - y * v.screenHeight / v.worldHeight);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("button covered");
    }

    /** The rank and name drawn before the given score. */
    private static String row(List<String> texts, String score) {
        int i = indexOf(texts, score);
        // Gives null when the score is missing (index −1) or has fewer than two texts before it.
        // For [..., "1.", "Player20", "20000"] it gives "1. Player20".
        return i < 2 ? null : texts.get(i - 2) + " " + texts.get(i - 1);
    }

    private static int indexOf(List<String> texts, String text) {
        // Exact match and first occurrence only, unlike waitFor's substring match.
        for (int i = 0; i < texts.size(); i++) if (texts.get(i).equals(text)) return i;
        return -1;
    }

    private static void sendFromRetrySubmit(GameDriver driver, String name, long score) throws Exception {
        // A score and the unsent flag are what make the main menu offer Retry Submit.
        ScoreTracker.score = score;
        ScoreTracker.hasUnsentScore = true;
        assertTrue(driver.tap("Retry Submit"));
        assertTrue(driver.screen() instanceof OptionsScreen);
        // Twenty backspaces clear any stored nickname of up to 20 characters before the new one is
        // typed.
        for (int i = 0; i < 20; i++) driver.type("\b");
        driver.type(name);
        // Key code 66 is Android's Enter, which here submits the score and opens the high-score
        // screen.
        driver.key(66);
        assertTrue(driver.screen() instanceof HighScoreScreen);
    }

    @Test
    public void listFromTheServerShowsItsRowsInOrderAndPagesBy15AndCycles() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            // Scores 1000 to 20000, each one millisecond older than the one after it, so all
            // twenty fall within today.
            for (int i = 1; i <= 20; i++) driver.server.addScore(1, "Player" + i, 1000L * i, "h" + i, "FI", "0", NOW - i);
            // 40 × 24 × 3600 × 1000 ms is 40 days back, so this score may show only in the
            // all-time view.
            driver.server.addScore(1, "Oldtimer", 999999L, "old", "SE", "1", NOW - 40L * 24 * 3600 * 1000);
            assertTrue(driver.tap("HighScores"));
            List<String> texts = waitFor(driver, "Todays Best on");
            waitFor(driver, "time left:");
            texts = driver.texts();
            assertEquals(texts.toString(), "1. Player20", row(texts, "20000"));
            assertEquals("2. Player19", row(texts, "19000"));
            assertTrue(indexOf(texts, "Player20") < indexOf(texts, "Player19"));
            // A page holds 15 rows: ranks 1 to 15 are Player20 down to Player6, so Player5 at rank
            // 16 is off this page.
            assertTrue(texts.toString(), texts.contains("20000") && texts.contains("15."));
            assertFalse(texts.toString(), texts.contains("Player5") || texts.contains("Oldtimer"));
            // On the first page neither the "<--------" text nor TOP is drawn.
            assertFalse(texts.toString(), texts.contains("<--------") || texts.contains("TOP"));

            press(driver, driver.game().highScoreScreen.nextButton);
            texts = waitFor(driver, "Player5");
            // The second page starts at rank 16 and runs down to Player1.
            assertTrue(texts.toString(), texts.contains("16.") && texts.contains("Player1") && !texts.contains("Player20"));
            // On this last page no "-------->" text is drawn.
            assertFalse(texts.toString(), texts.contains("-------->"));
            press(driver, driver.game().highScoreScreen.prevButton);
            texts = waitFor(driver, "Player20");
            assertEquals(0, driver.game().highScoreScreen.offset);
            press(driver, driver.game().highScoreScreen.nextButton);
            waitFor(driver, "Player5");
            press(driver, driver.game().highScoreScreen.topButton);
            texts = waitFor(driver, "Player20");
            assertTrue(texts.toString(), "1. Player20".equals(row(texts, "20000")) && !texts.contains("Player5"));

            // The filter cycles today, week, all time and back to today. The button's text names
            // the next view: "Alltime" shows while the weekly list is up, "Weekly" while today's
            // is.
            press(driver, driver.game().highScoreScreen.filterButton);
            texts = waitFor(driver, "Weeks Best on");
            assertTrue(texts.toString(), texts.contains("Alltime") && !texts.contains("Oldtimer"));
            press(driver, driver.game().highScoreScreen.filterButton);
            texts = waitFor(driver, "Oldtimer");
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Alltime Best on")));
            assertEquals("1. Oldtimer", row(texts, "999999"));
            press(driver, driver.game().highScoreScreen.filterButton);
            texts = waitFor(driver, "Todays Best on");
            assertTrue(texts.toString(), texts.contains("Weekly") && !texts.contains("Oldtimer"));

            assertTrue(driver.tap("BACK"));
            driver.frames(5);
            assertTrue(driver.screen() instanceof MainMenuScreen);
        } finally {
            driver.stop();
        }
    }

    @Test
    public void sentScoreIsSavedAndComesBackAtItsPositionThenStatsShowIt() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            // Rivals at 100000 to 1200000, so seven of them (Rival6 to Rival12) beat 550000.
            for (int i = 1; i <= 12; i++) driver.server.addScore(1, "Rival" + i, 100000L * i, "r" + i, "FI", "0", NOW - i);
            sendFromRetrySubmit(driver, "Tester", 550000L);
            List<String> texts = waitFor(driver, "Tester");
            waitFor(driver, "Your best:");
            texts = driver.texts();
            // 7 rivals above it: the list opens a few rows above the player's 8th place.
            assertEquals(texts.toString(), "8. Tester", row(texts, "550000"));
            assertEquals("2. Rival11", row(texts, "1100000"));
            // The opened list starts below the first row: Rival12 at rank 1 is not drawn, and TOP
            // offers the way back up.
            assertTrue(texts.toString(), !texts.contains("Rival12") && texts.contains("TOP"));
            // The server's own today list must put Tester at the same 8th place.
            assertEquals(8, driver.server.list(1, "today").indexOf(driver.server.list(1, "today").stream()
                    .filter(s -> s.nickname.equals("Tester")).findFirst().get()) + 1);

            // The saved keys carry the table id 1 as a prefix.
            String hash = ZPinball.prefs.getString("1besthash");
            assertEquals(driver.game().highScoreScreen.scoreHash, hash);
            assertEquals(32, hash.length());
            assertEquals(550000L, ZPinball.prefs.prefs.getLong("1bestscore", 0));
            assertEquals("Tester", ZPinball.prefs.getString("1bestnick"));
            assertEquals(550000L, ZPinball.prefs.prefs.getLong("1totalpoints", 0));
            // The top-3 text is filled in later, so frames run until it is no longer empty, for at
            // most 300 frames.
            for (int i = 0; i < 100 && ZPinball.prefs.getString("BoneYardtop3").isEmpty(); i++) driver.frames(3);
            assertEquals("Rival12 1200000  Rival11 1100000  Rival10 1000000  ", ZPinball.prefs.getString("BoneYardtop3"));

            // 3,000,000,000 is beyond int range, so the all-table total of 3,000,550,000 can only
            // come out right if it is summed as a long.
            ZPinball.prefs.prefs.edit().putLong("3totalpoints", 3000000000L).commit();
            press(driver, driver.game().highScoreScreen.statsButton);
            texts = driver.texts();
            assertTrue(texts.toString(), texts.containsAll(List.of("Best score: 550,000", "Total score: 550,000",
                    "To next Z-Coin: 450,000", "Z-Coins earned: 0", "Total in all tables:", "Total score: 3,000,550,000")));
            // The stats view replaces the list, so the raw score text is gone.
            assertFalse(texts.toString(), texts.contains("550000"));
            assertTrue(driver.tap("BACK"));
            waitFor(driver, "Tester");
            assertTrue(driver.screen() instanceof HighScoreScreen);
        } finally {
            driver.stop();
        }
    }

    @Test
    public void failedSendAndFailedLoadSayWhatFailedAndOfferRetry() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            // The port is kept so a restarted server answers where the app already sends its
            // requests.
            int port = driver.server.http.getAddress().getPort();
            driver.server.stop();
            assertTrue(driver.tap("HighScores"));
            List<String> texts = waitFor(driver, "Loading failed");
            assertTrue(texts.toString(), texts.contains("RETRY"));
            // A new server on the same port starts empty, so only the score added next can show.
            driver.server = server.ScoreServer.start(port);
            driver.server.addScore(1, "Early", 3000L, "e1", "FI", "0", NOW);
            assertTrue(driver.tap("RETRY"));
            texts = waitFor(driver, "Todays Best on");
            assertTrue(texts.toString(), texts.contains("Early") && !texts.contains("RETRY"));
            assertTrue(driver.tap("BACK"));
            driver.frames(5);

            driver.server.stop();
            sendFromRetrySubmit(driver, "Tester", 4000L);
            texts = waitFor(driver, "Send failed");
            assertTrue(texts.toString(), texts.contains("RETRY"));
            assertFalse(HighScoreScreen.sendOk);
            driver.server = server.ScoreServer.start(port);
            // A refused send is a failure too: nothing is saved as sent.
            driver.server.http.createContext("/pinball/writehighscore2.php", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
            assertTrue(driver.tap("RETRY"));
            waitFor(driver, "Send failed");
            // Gives any late save time to happen, so the zero checked next is not just early.
            driver.frames(20);
            assertEquals(0L, ZPinball.prefs.prefs.getLong("1bestscore", 0));
            driver.server.http.removeContext("/pinball/writehighscore2.php");
            assertTrue(driver.tap("RETRY"));
            texts = waitFor(driver, "Todays Best on");
            // The retried send stores the score, and the list then shows it without RETRY.
            assertTrue(texts.toString(), texts.contains("4000") && !texts.contains("RETRY"));
            assertEquals("1. Tester", row(texts, "4000"));
            assertEquals(4000L, ZPinball.prefs.prefs.getLong("1totalpoints", 0));
        } finally {
            driver.stop();
        }
    }
}
