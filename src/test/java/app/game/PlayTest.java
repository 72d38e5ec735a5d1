/*
 * Plays table 1 through the game screen with simulated touches, swipes and frames, and reads or
 * sets the static state of TableController and ScoreTracker to reach each case quickly. started,
 * angle and await are shared helpers, also used by the in-game menu test: started gives a driver
 * already on the table, angle reads a flipper's rotation, and await polls the drawn texts. Balls
 * are lost by moving them to (5, -1) with setTransform, which the tests expect to count as a lost
 * ball, instead of waiting for play to drain them.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.GameDriver;
import fi.ralberel.zpinball.ZPinball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pinball.element.FlasherElement;

/** Playing table 1 from the launcher: start, launch, flippers, nudge and tilt, lost balls, game over. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    static GameDriver started() throws Exception {
        // Must come before the app starts, so the new game is built from reset state.
        ScoreTracker.resetState(); // the game of an earlier test in this JVM is over
        GameDriver driver = GameDriver.toMainMenu();
        assertTrue(driver.tap("Start"));
        return driver;
    }

    static float angle(String id) {
        // Box2D gives the body's angle in radians, so the 0.5 thresholds in the tests are about 29
        // degrees.
        return ((FlasherElement) TableController.findElement(id)).body.getTransform().angle;
    }

    /** Frames until the text is drawn, or fails. */
    static void await(GameDriver driver, String text, int frames) throws Exception {
        for (int i = 0; i < frames; i++) {
            driver.frames(1);
            // Joins all texts into one string, so a text split across labels can still match.
            if (String.join("|", driver.texts()).contains(text)) return;
        }
        throw new AssertionError("no \"" + text + "\" in " + frames + " frames; last " + driver.texts());
    }

    @Test
    public void startLaunchesTheBallAndTouchesWorkTheFlippers() throws Exception {
        GameDriver driver = started();
        try {
            assertSame(driver.game(), driver.screen());
            assertTrue(ScoreTracker.gameActive);
            assertEquals(3, TableController.ballsLeft);
            assertEquals(1, TableController.freeBalls.size());
            // The new ball waits in freeBalls until "ready" is drawn, within 60 frames.
            await(driver, "ready", 60);
            driver.frames(100);
            assertTrue(TableController.freeBalls.isEmpty());
            assertEquals(1, TableController.balls.size());
            assertTrue(TableController.tiltAllowed);
            // After 100 more frames the ball has left the lane on its own: no waiting ball, one in
            // play, height above 3.
            assertTrue(TableController.balls.get(0).getPosition().y > 3f);

            float left = angle("LeftFlipper"), right = angle("RightFlipper");
            driver.press(200, 1700);
            driver.frames(3);
            // A touch at x = 200 drives only the left flipper, turning it by more than 0.5 while
            // the right one stays within 0.01.
            assertTrue(angle("LeftFlipper") > left + 0.5f);
            assertEquals(right, angle("RightFlipper"), 0.01f);
            driver.release(200, 1700);
            driver.frames(5);
            assertEquals(left, angle("LeftFlipper"), 0.05f);
            driver.press(900, 1700);
            driver.frames(3);
            // The right flipper turns the other way, so its angle falls.
            assertTrue(angle("RightFlipper") < right - 0.5f);
            driver.release(900, 1700);
        } finally {
            driver.stop();
        }
    }

    @Test
    public void aTouchLaunchesAWaitingBall() throws Exception {
        GameDriver driver = started();
        try {
            // A touch launches the waiting ball at once, with no frame run in between.
            driver.touch(900, 1700);
            assertTrue(TableController.freeBalls.isEmpty());
            assertEquals(1, TableController.balls.size());
            assertTrue(TableController.tiltAllowed);
        } finally {
            driver.stop();
        }
    }

    @Test
    public void swipesNudgeTheBallAndTooManyTilt() throws Exception {
        GameDriver driver = started();
        try {
            driver.frames(100);
            Body ball = TableController.balls.get(0);
            float vy = ball.getLinearVelocity().y;
            driver.swipe(500, 1500, 1000);
            // Each swipe must raise the ball's upward speed by more than 1.
            assertTrue(ball.getLinearVelocity().y > vy + 1f);
            driver.swipe(500, 1500, 1000);
            driver.swipe(500, 1500, 1000);
            // The third swipe in a row tilts the table.
            assertTrue(TableController.tilted);
            assertTrue(ZPinball.tiltActive);
            float left = angle("LeftFlipper");
            driver.press(200, 1700);
            driver.frames(3);
            // While tilted, a flipper touch moves nothing.
            assertEquals(left, angle("LeftFlipper"), 0.01f);
            driver.release(200, 1700);
            // The next ball ends the tilt.
            ball.setTransform(5f, -1f, 0f);
            await(driver, "Ball 2", 300);
            assertFalse(TableController.tilted);
            assertFalse(ZPinball.tiltActive);
        } finally {
            driver.stop();
        }
    }

    @Test
    public void lostBallsRunTheBonusThenTheNextBallThenGameOver() throws Exception {
        GameDriver driver = started();
        try {
            driver.frames(100);
            // A 50 bonus and an extra ball are set up before the ball is lost, so both show in the
            // drain sequence.
            TableController.addBonus(50);
            TableController.gameState.awardExtraBall();
            TableController.balls.get(0).setTransform(5f, -1f, 0f);
            await(driver, "Ball lost", 5);
            await(driver, "Bonus: 50 x 1", 120);
            await(driver, "Ball 2", 300);
            // 3 balls plus the extra ball make 4, and losing one leaves 3 again.
            assertEquals(3, TableController.ballsLeft);
            assertTrue(ScoreTracker.score >= 50);
            driver.frames(200);
            // Only one ball left, so losing it ends the game.
            TableController.ballsLeft = 1;
            TableController.balls.get(0).setTransform(5f, -1f, 0f);
            await(driver, "GAME OVER", 300);
            assertFalse(ScoreTracker.gameActive);
            // The score includes the 50 bonus, so it is left to send.
            assertTrue(ScoreTracker.hasUnsentScore);
            driver.frames(130);
            // A game with points goes on to the options screen for sending the score, about 130
            // frames after GAME OVER.
            assertSame(driver.game().optionsScreen, driver.screen());
        } finally {
            driver.stop();
        }
    }

    @Test
    public void aGameWithoutPointsEndsOnTheMainMenu() throws Exception {
        GameDriver driver = started();
        try {
            driver.frames(100);
            TableController.ballsLeft = 1;
            // With no points there is nothing to send, so the game goes back to the main menu
            // instead.
            ScoreTracker.score = 0;
            TableController.balls.get(0).setTransform(5f, -1f, 0f);
            await(driver, "GAME OVER", 300);
            assertFalse(ScoreTracker.gameActive);
            assertFalse(ScoreTracker.hasUnsentScore);
            driver.frames(130);
            assertSame(driver.game().mainMenu, driver.screen());
        } finally {
            driver.stop();
        }
    }

    @Test
    public void multiballExtraBallAndBestScoreLights() throws Exception {
        GameDriver driver = started();
        try {
            driver.frames(100);
            TableController.startMultiball(2000);
            assertTrue(TableController.multiballActive);
            // Multiball adds two balls to the one in play.
            assertEquals(3, TableController.balls.size());
            await(driver, "Multiball over", 200);
            assertFalse(TableController.multiballActive);

            TableController.gameState.awardExtraBall();
            assertEquals(4, TableController.ballsLeft);

            // Sets the stored best one point above the current score, so the score update just
            // after must pass it.
            ZPinball.bestScore = ScoreTracker.score + 1;
            TableController.gameState.updateScore(10);
            assertTrue(TableController.randomLightsActive);
            await(driver, "YOUR BEST SCORE", 5);
            // After 520 frames the best-score lights must be off again.
            driver.frames(520);
            assertFalse(TableController.randomLightsActive);
        } finally {
            driver.stop();
        }
    }
}
