package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fi.ralberel.zpinball.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's Continue, in its own JVM: the game in progress is kept in static state. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuContinueTest {

    @Test
    public void continueResumesTheGameInProgressWithoutResettingTheScore() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            assertTrue(driver.tap("Start"));
            driver.frames(5);
            driver.key(4);
            TableController.addScore(1500);
            long score = ScoreTracker.score;
            assertTrue(driver.tap("Menu"));
            assertTrue(driver.screen() instanceof MainMenuScreen);
            assertTrue(driver.texts().contains("Continue"));

            assertTrue(driver.tap("Continue"));
            assertSame(driver.game(), driver.screen());
            assertTrue(ScoreTracker.gameActive);
            assertFalse(TableController.paused);
            assertEquals(score, ScoreTracker.score);
            // The game takes the keys again: back opens the in-game menu, not the main menu.
            driver.key(4);
            assertSame(driver.game(), driver.screen());
            assertTrue(driver.game().gameMenu.visible);

            // A game belongs to its table: switching tables ends it, and the menu offers Start.
            assertTrue(driver.tap("Menu"));
            assertTrue(driver.tap("XmasYard"));
            assertEquals(2, TableController.tableId);
            assertFalse(ScoreTracker.gameActive);
            assertTrue(driver.texts().contains("Start"));
        } finally {
            driver.stop();
        }
    }
}
