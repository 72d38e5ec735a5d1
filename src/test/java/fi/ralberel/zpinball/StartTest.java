/*
 * Launches the game from scratch and checks its first screens: the splash showing "loading..."
 * after two frames, then the main menu, with table 1 selected and loaded and the menu's labels
 * drawn.
 */
package fi.ralberel.zpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.MainMenuScreen;
import app.game.SplashScreen;
import app.game.TableController;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheSplashThenTheMainMenuWithTheStartTable() throws Exception {
        GameDriver driver = new GameDriver();
        try {
            driver.frames(2);
            assertTrue(driver.screen() instanceof SplashScreen);
            assertTrue(driver.texts().toString().contains("loading..."));
            // Allows at most 100 batches of 10 frames; if the menu never comes, the next assertion
            // fails.
            for (int i = 0; i < 100 && !(driver.screen() instanceof MainMenuScreen); i++) driver.frames(10);
            assertTrue(driver.screen() instanceof MainMenuScreen);
            assertEquals(1, TableController.tableId);
            assertNotNull(TableController.currentTable);
            // Two more frames, so texts() holds a frame that the menu has drawn.
            driver.frames(2);
            assertTrue(driver.texts().containsAll(List.of("BoneYard", "Deep blue", "Options", "HighScores", "Start", "Exit")));
        } finally {
            driver.stop();
        }
    }
}
