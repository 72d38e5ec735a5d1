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
            tapIn(driver, driver.game().gameMenu.stage, "Menu");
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
        } finally {
            driver.stop();
        }
    }

    /** Touches the centre of the label holding text on the given stage. */
    private static void tapIn(GameDriver driver, f0.h_2 stage, String text) throws InterruptedException {
        f0.b_2 label = find(stage.root, text);
        driver.touch((label.stageX() + label.width / 2) * stage.a.screenWidth / stage.a.worldWidth,
                stage.a.screenHeight - (label.stageY() + label.height / 2) * stage.a.screenHeight / stage.a.worldHeight);
    }

    private static f0.b_2 find(f0.b_2 actor, String text) {
        if (actor instanceof h0.g_2 && ((h0.g_2) actor).text.toString().equals(text)) return actor;
        if (actor instanceof app.scene.SceneGroup) {
            for (f0.b_2 child : ((app.scene.SceneGroup) actor).children) {
                f0.b_2 found = find(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
