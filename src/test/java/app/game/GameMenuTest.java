/*
 * Drives table 1 through its in-game menu in one continuous run, so each step starts from the
 * state the one before left. The back key pauses play, Resume unpauses, Nudge returns a stalled
 * ball to the lane without costing a ball, and Restart zeroes the score and refills the balls.
 * Menu leaves for the main menu while the game stays active, until Continue resumes it. All game
 * state is read from static fields of TableController and ScoreTracker.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The in-game menu that the back key opens over table 1: Resume, Nudge, Restart and Menu. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    @Test
    public void backOpensTheMenuAndItsButtonsResumeNudgeRestartAndLeave() throws Exception {
        // Starts from a reset ScoreTracker with Start already tapped, so a game left by another
        // test in this JVM does not leak in.
        GameDriver driver = PlayTest.started();
        try {
            // 100 frames let the waiting ball launch, so balls.get(0) below is a ball in play
            // rather than one still in freeBalls.
            driver.frames(100);
            GameMenu menu = driver.game().gameMenu;
            // Key code 4 is Android's back key.
            driver.key(4);
            assertTrue(menu.visible);
            assertTrue(TableController.paused);
            assertTrue(driver.texts().containsAll(java.util.List.of("Resume", "Nudge", "Restart", "Menu")));
            Body ball = TableController.balls.get(0);
            float y = ball.getPosition().y;
            driver.frames(10);
            // While paused the physics must not step: the ball's height may not move by more than
            // 0.0001 over 10 frames.
            assertEquals(y, ball.getPosition().y, 0.0001f);
            assertTrue(driver.texts().contains("->PAUSE<-"));

            // The tap goes to the menu's own stage, because the menu is drawn over the table's
            // stage.
            assertTrue(driver.tapOn(menu.stage, "Resume"));
            assertFalse(menu.visible);
            assertFalse(TableController.paused);

            // Nudge puts the balls back into the launch lane, where a touch launches them again.
            driver.key(4);
            ball.setLinearVelocity(0f, 0f); // a ball stuck on the table
            assertTrue(driver.tapOn(menu.stage, "Nudge"));
            assertFalse(menu.visible);
            driver.frames(60);
            // After 60 frames the ball must sit within 0.5 of x = 10.
            assertEquals(10f, ball.getPosition().x, 0.5f);
            assertTrue(TableController.freeBalls.contains(ball));
            // Still 3 balls: a nudge does not count the ball as lost.
            assertEquals(3, TableController.ballsLeft);
            driver.touch(200, 1700);
            assertTrue(TableController.balls.contains(ball));

            // Values unlike a fresh game's, so the Restart reset shows in the asserts below.
            ScoreTracker.score = 1234;
            TableController.ballsLeft = 1;
            driver.key(4);
            assertTrue(driver.tapOn(menu.stage, "Restart"));
            assertTrue(ScoreTracker.gameActive);
            assertEquals(0, ScoreTracker.score);
            assertEquals(3, TableController.ballsLeft);
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("ButtonPress"));
            // Lets the restarted game reach its ready state before the next back key.
            PlayTest.await(driver, "ready", 60);

            driver.key(4);
            assertTrue(driver.tapOn(menu.stage, "Menu"));
            assertSame(driver.game().mainMenu, driver.screen());
            // Leaving for the main menu does not end the game.
            assertTrue(ScoreTracker.gameActive);
            // The main menu's Continue goes on with the game.
            assertTrue(driver.tap("Continue"));
            assertSame(driver.game(), driver.screen());
            assertFalse(TableController.paused);
        } finally {
            driver.stop();
        }
    }
}
