/*
 * Plays seven of the game's tables from the main menu and sets off each table's rules by placing
 * the ball directly with GameDriver.ballAt. It rolls the ball over each light of a rollover group,
 * or fires it at each target of a drop-target group, then checks messages, ball counts, multiball,
 * dark mode and which walls have active bodies. play stores the driver in a field, and @After
 * stops it even when an assertion fails.
 */
package fi.ralberel.zpinball.fields;

import static fi.ralberel.zpinball.GameDriver.ballAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.ScoreTracker;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pinball.element.DropTargetGroupElement;
import pinball.element.Rollover;
import pinball.element.WallElement;

/** Each table's own rules (its FieldNDelegate), on the table loaded from its file and started from the menu. */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest {
    private GameDriver driver;

    @After
    public void stop() {
        if (driver != null) driver.stop();
    }

    /**
     * Checks that the chosen table is loaded and a game is running before any rule is tested.
     */
    private void play(int table) throws Exception {
        driver = GameDriver.playing(table);
        driver.frames(2);
        assertEquals(table, TableController.tableId);
        assertTrue(ScoreTracker.gameActive);
    }

    /** Rolls the ball over every light of a rollover group. */
    private void complete(String id) throws Exception {
        for (Rollover.Entry light : ((Rollover) TableController.findElement(id)).entries) {
            // The ball rests 1.5 units below the light for one frame, then on the light for two
            // frames, so it moves onto each light in turn.
            ballAt(light.x, light.y - 1.5f, 0f, 0f);
            driver.frames(1);
            ballAt(light.x, light.y, 0f, 0f);
            driver.frames(2);
        }
    }

    /** Shoots the ball at every target of a drop-target group, from the table's middle side. */
    private void knockDown(String id) throws Exception {
        DropTargetGroupElement group = (DropTargetGroupElement) TableController.findElement(id);
        for (int i = 0; i < group.bodies.size(); i++) {
            // The positions parameter holds four numbers per target, the two ends of its line as
            // x1, y1, x2, y2, and the ball aims at their midpoint.
            java.util.List<Number> at = (java.util.List<Number>) ((java.util.List) group.parameters.get("positions")).get(i);
            float x = (at.get(0).floatValue() + at.get(2).floatValue()) / 2, y = (at.get(1).floatValue() + at.get(3).floatValue()) / 2;
            // side is +1 for a target left of x = 5.5 and -1 right of it. A target at x = 3 gets
            // the ball at x = 3.5, moving at -6, toward it from the middle.
            float side = Math.signum(5.5f - x);
            // A target with equal x ends stands upright and is hit sideways; any other target is
            // hit from 0.5 below, moving up at 6.
            if (at.get(0).floatValue() == at.get(2).floatValue()) ballAt(x + side * 0.5f, y, -side * 6f, 0f);
            else ballAt(x, y - 0.5f, 0f, 6f);
            driver.frames(8);
            // After 8 frames the target's body must be inactive, that is, knocked down; the group
            // id is the failure message.
            assertFalse(id, ((Body) group.bodies.get(i)).isActive());
        }
    }

    private boolean active(String wallId) {
        return ((WallElement) TableController.findElement(wallId)).body.isActive();
    }

    @Test
    public void table1ExtraBallIsLitByOneCompletionAndAwardedByTheNext() throws Exception {
        play(1);
        int balls = TableController.ballsLeft;
        complete("ExtraBallRollovers");
        assertEquals("extraball ready", TableController.tableMessage);
        assertTrue(Field1Delegate.extraBallLit);
        // The first completion only lights the extra ball; the second awards it, adding exactly
        // one ball.
        complete("ExtraBallRollovers");
        assertEquals("EXTRABALL + 50k", TableController.tableMessage);
        assertEquals(balls + 1, TableController.ballsLeft);
    }

    @Test
    public void table2LeftSaveTargetsCloseTheSaverWhichKicksAndRetracts() throws Exception {
        play(2);
        assertFalse(active("BallSaver-left"));
        knockDown("DropTargetLeftSave");
        assertEquals("Left Save On", TableController.tableMessage);
        assertTrue(active("BallSaver-left"));
        // The ball starts at (4.5, 1.0), moving down at 4. After 10 frames the saver is open again
        // and the ball moves up, so it kicked.
        Body ball = ballAt(4.5f, 1.0f, 0f, -4f);
        driver.frames(10);
        assertFalse(active("BallSaver-left"));
        assertTrue(ball.getLinearVelocity().y > 0f);
    }

    @Test
    public void table3GravityTopLeftAwardsABallOpensBothSaversAndGoesDark() throws Exception {
        play(3);
        int balls = TableController.ballsLeft;
        knockDown("GravityTopLeft");
        assertEquals(balls + 1, TableController.ballsLeft);
        // Both savers must be active, besides the extra ball and dark mode.
        assertTrue(active("BallSaver-left") && active("BallSaver-right"));
        assertTrue(TableController.darkMode);
    }

    @Test
    public void table4TopLeftRolloversStartMultiballAndItsHiddenWalls() throws Exception {
        play(4);
        assertTrue(active("hiddenWE1"));
        complete("TopLeftRollovers");
        assertEquals("- Multiball -", TableController.tableMessage);
        assertTrue(TableController.multiballActive);
        // Multiball means 3 balls, and the hidden wall's body goes inactive.
        assertEquals(3, TableController.balls.size());
        assertFalse(active("hiddenWE1"));
    }

    @Test
    public void table5TopTargetsReleaseTheDemolitionBalls() throws Exception {
        play(5);
        knockDown("Top");
        assertTrue(Field5Delegate.demolitionStarted);
        // One table ball plus seven demolition balls, and demolitionball7's body must be among
        // them.
        assertEquals(1 + 7, TableController.balls.size());
        assertTrue(TableController.balls.contains(TableController.findElement("demolitionball7").getBodies().iterator().next()));
        assertFalse(active("demolitionblocker"));
    }

    @Test
    public void table6ThreeTopTargetGroupsStartDarkMode() throws Exception {
        play(6);
        knockDown("TopLeft");
        knockDown("TopRight");
        // Dark mode starts only after the third group, and the three flags are cleared afterwards.
        assertFalse(TableController.darkMode);
        knockDown("TopMiddle");
        assertTrue(TableController.darkMode);
        assertFalse(Field6Delegate.leftSaveArmed || Field6Delegate.rightSaveArmed || Field6Delegate.middleTopHit);
    }

    @Test
    public void table6TopRolloversStepTheMiddleIndicatorToDarkMode() throws Exception {
        play(6);
        Rollover indicator = (Rollover) TableController.findElement("MiddleIndicator");
        // Each completion of Top lights one more light of the middle indicator; the third starts
        // dark mode.
        for (int i = 1; i <= 3; i++) {
            complete("Top");
            assertEquals(i, indicator.litCount());
        }
        assertTrue(TableController.darkMode);
    }

    @Test
    public void table7ThreeMiddleRolloverCompletionsStartMultiball() throws Exception {
        play(7);
        Rollover steps = (Rollover) TableController.findElement("MultiBallRollovers");
        for (int i = 1; i <= 3; i++) {
            // Multiball must still be off before each of the three completions, and on only after
            // the third.
            assertFalse(TableController.multiballActive);
            complete("MiddleRollovers");
            assertEquals(i, steps.litCount());
        }
        assertTrue(TableController.multiballActive);
    }
}
