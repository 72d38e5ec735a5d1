package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fi.ralberel.zpinball.GameDriver;
import fi.ralberel.zpinball.ZPinball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void tapOnAnotherCardSwitchesTheTableAndStartShowsTheGameWithScoreZero() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            ZPinball.prefs.putString("Gravitytop3", "ann 900  ");
            ZPinball.prefs.flush();
            // Only the current card and the edge of the next are on the screen: XmasYard first.
            assertTrue(driver.tap("XmasYard"));
            assertEquals(2, TableController.tableId);
            assertTrue(message(driver).contains("XmasYard"));
            // The menu follows the new table, so Gravity's card is now in reach.
            assertTrue(driver.tap("Gravity"));
            assertEquals(3, TableController.tableId);
            assertTrue(message(driver).contains("Gravity"));
            assertTrue(message(driver).contains("Week's top 3: ann 900"));

            assertTrue(driver.tap("Start"));
            assertSame(driver.game(), driver.screen());
            assertTrue(ScoreTracker.gameActive);
            assertEquals(0L, ScoreTracker.score);
            // The in-game menu holds the table before the launch; the display shows the fresh score.
            driver.key(4);
            driver.frames(100);
            assertTrue(driver.texts().toString(), driver.texts().contains("0"));
        } finally {
            driver.stop();
        }
    }

    private static String message(GameDriver driver) throws InterruptedException {
        driver.frames(2);
        return ((MainMenuScreen) driver.screen()).messageLabel.text.toString();
    }
}
