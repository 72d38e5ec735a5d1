/*
 * Checks element rules by playing table 1 through GameDriver. Each test places a ball with ballAt
 * at a chosen point and speed, then advances frames with driver.frames. It then reads the static
 * state of ScoreTracker and TableController and the activity or motion of Box2D bodies. startGame
 * must run before each test and stop after it, so every test plays its own game. The last two
 * tests build a WallElement and WallArcElement from maps against the shared world rather than
 * taking them from the table.
 */
package pinball.element;

import static fi.ralberel.zpinball.GameDriver.ballAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.ScoreTracker;
import app.game.TableController;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.GameDriver;
import fi.ralberel.zpinball.ZPinball;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each element kind's rule, on table 1 loaded from its file and started from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ElementRulesTest {
    /**
     * Set anew by startGame before each test and stopped in stop afterwards.
     */
    private GameDriver driver;

    @Before
    public void startGame() throws Exception {
        driver = GameDriver.playing(1);
        assertTrue(driver.screen() instanceof ZPinball);
        assertTrue(ScoreTracker.gameActive);
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Returns the first element in the current table's list that is an instance of kind and, when
     * id is not null, has exactly that id, so a null id matches any element of the kind. When
     * nothing matches it fails with an AssertionError naming the kind and id.
     */
    private GameElement element(Class<?> kind, String id) {
        for (GameElement element : TableController.currentTable.elements) {
            if (kind.isInstance(element) && (id == null || id.equals(element.id))) return element;
        }
        throw new AssertionError("no " + kind.getSimpleName() + " " + id);
    }

    @Test
    public void bumperScoresAndKicksTheBallAway() throws Exception {
        BumperElement bumper = (BumperElement) element(BumperElement.class, null);
        long score = ScoreTracker.score;
        int hits = ScoreTracker.bumperHits;
        // The ball starts 0.3 beyond the bumper's edge (centerY + radius + 0.3), moving toward it
        // at 3 per second, so it reaches the bumper within the 10 frames.
        Body ball = ballAt(bumper.centerX, bumper.centerY + bumper.radius + 0.3f, 0f, -3f);
        driver.frames(10);
        assertEquals(hits + 1, ScoreTracker.bumperHits);
        // The check uses >= rather than equality, so other points gained during the frames do not
        // fail it.
        assertTrue(ScoreTracker.score >= score + 400);
        // An upward speed above 5 shows that the bumper reversed the ball's downward speed of 3
        // and made it faster.
        assertTrue("kicked up: " + ball.getLinearVelocity().y, ball.getLinearVelocity().y > 5f);
    }

    @Test
    public void dropTargetGroupKnockedDownCompletesReachesItsDelegateAndRisesAgain() throws Exception {
        DropTargetGroupElement group = (DropTargetGroupElement) element(DropTargetGroupElement.class, "LightTheBall");
        Rollover indicator = (Rollover) TableController.findElement("DestroyemallRollovers");
        long score = ScoreTracker.score;
        // Each target is hit by a ball placed 0.5 below it and moving up at 6, and it must be down
        // (inactive) after 8 frames before the next one is tried.
        for (Object target : group.bodies) {
            geometry.PlanarVector p = ((Body) target).getPosition();
            ballAt(p.x, p.y - 0.5f, 0f, 6f);
            driver.frames(8);
            assertFalse(((Body) target).isActive());
        }
        // Over all the knocks the score must rise by at least 2468 (2 × 1234).
        assertTrue(ScoreTracker.score >= score + 2 * 1234);
        // Completing the group must reach another element and the table message: one light of
        // DestroyemallRollovers is lit and the message changes.
        assertEquals(1, indicator.litCount());
        assertEquals("Getting darker", TableController.tableMessage);
        // The reset runs on the game's clock, which stands still while the table waits.
        for (int i = 0; i < 60 && !((Body) group.bodies.get(0)).isActive(); i++) driver.frames(10);
        for (Object target : group.bodies) assertTrue(((Body) target).isActive());
    }

    @Test
    public void rolloverGroupCompletedShowsItsMessageAndPoints() throws Exception {
        Rollover group = (Rollover) TableController.findElement("TopRollovers");
        long score = ScoreTracker.score;
        Body ball = null;
        // The ball is set down at rest on each light in turn, and 2 frames must be enough to
        // switch that light on.
        for (Rollover.Entry light : group.entries) {
            ball = ballAt(light.x, light.y, 0f, 0f);
            driver.frames(2);
            assertTrue(light.on);
        }
        assertTrue(group.isComplete());
        assertEquals("- 20000 points -", TableController.tableMessage);
        assertEquals(2, ScoreTracker.multiplier);
        // Exact equality means no other points may arrive in these frames: the score must end
        // exactly 20300 (3 × 100 + 20000) above its start.
        assertEquals(score + 3 * 100 + 20000, ScoreTracker.score);
        // A finished group starts over with the next ball over one of its lights.
        Rollover.Entry first = group.entries.get(0);
        // Moving the ball 2 below the first light and then back gives it a new contact with that
        // light. A lit count of 1 then shows that the group restarted rather than staying
        // complete.
        ballAt(first.x, first.y - 2f, 0f, 0f);
        driver.frames(2);
        ballAt(first.x, first.y, 0f, 0f);
        driver.frames(2);
        assertEquals(1, group.litCount());
    }

    @Test
    public void sensorWithAnOutputRoutesTheBallAndOneWithoutReachesTheDelegate() throws Exception {
        SensorElement scoop = (SensorElement) TableController.findElement("Scoop");
        // The scoop's output 1 corresponds to the first entry of the table's outputs, which is
        // read below as out.
        assertEquals(1, scoop.output);
        Body ball = ballAt(scoop.centerX, scoop.centerY, 0f, 0f);
        driver.frames(2);
        float[] out = TableController.currentTable.outputs.get(0);
        // Within 2 frames the ball must be moved to within 0.3 of the output point and sent
        // leftward.
        assertEquals(out[0], ball.getPosition().x, 0.3f);
        assertEquals(out[1], ball.getPosition().y, 0.3f);
        assertTrue(ball.getLinearVelocity().x < 0f);
        // The sensor reaches out to its radius (0.7 on this table).
        ball = ballAt(scoop.centerX + 0.85f, scoop.centerY, 0f, 0f);
        driver.frames(2);
        assertEquals(out[0], ball.getPosition().x, 0.3f);
        // The launch-lane sensor opens the launch barrier (Field1Delegate) while the ball passes.
        SensorElement lane = (SensorElement) TableController.findElement("LaunchBarrierSensor");
        WallElement barrier = (WallElement) TableController.findElement("LaunchBarrier");
        assertTrue(barrier.body.isActive());
        // The ball is placed at the middle of the lane sensor's bounding box.
        ballAt((lane.minX + lane.maxX) / 2, (lane.minY + lane.maxY) / 2, 0f, 0f);
        driver.frames(2);
        assertFalse(barrier.body.isActive());
        // After 60 more frames the barrier must be active again.
        driver.frames(60);
        assertTrue(barrier.body.isActive());
    }

    @Test
    public void wallGetsItsBodyFromTheStringLayoutAndAsAChain() throws Exception {
        WallElement wall = new WallElement();
        // The string form gives coordinates and restitution as text. The 0.9 must reach the first
        // fixture of the body.
        wall.configure(Map.of("Layer", "walls", "Start X", "1", "Start Y", "10", "End X", "3", "End Y", "10", "Restitution", "0.9"), TableController.world);
        assertEquals(0.9f, wall.body.fixtures.get(0).fixture.getRestitution(), 1e-6f);
        WallElement chain = new WallElement();
        // The chain form takes a position list of numbers and a chain flag. The test asserts that
        // this body stays inactive even after initialize and setEnabled(true).
        chain.configure(Map.of("position", List.of(1, 12, 3, 12), "chain", true), TableController.world);
        chain.initialize(ZPinball.renderer);
        chain.setEnabled(true);
        assertFalse(chain.body.isActive());
    }

    @Test
    public void dropTargetArcRetractsWhenHitAndItsGroupRisesOnceAllAreDown() throws Exception {
        WallArcElement[] arcs = new WallArcElement[2];
        for (int i = 0; i < 2; i++) {
            arcs[i] = new WallArcElement();
            // The two arcs are centred at (3, 10) and (4, 10), each with radius 1 and one segment,
            // and both retract when hit.
            arcs[i].configure(Map.of("center", List.of(3 + i, 10), "radius", 1, "segments", 1, "maxangle", 30, "retractWhenHit", true), TableController.world);
            arcs[i].initialize(ZPinball.renderer);
        }
        Body ball = ballAt(2f, 8f, 0f, 0f);
        // The collision is delivered by calling onCollision directly, with no frames run. Only the
        // first arc's body must go down.
        arcs[0].onCollision(ball, arcs[0].bodies.get(0));
        assertFalse(arcs[0].bodies.get(0).isActive());
        assertTrue(arcs[1].bodies.get(0).isActive());
        arcs[1].onCollision(ball, arcs[1].bodies.get(0));
        // Once the second arc is hit as well, both bodies must be active again straight away,
        // still without any frame being run.
        assertTrue(arcs[0].bodies.get(0).isActive() && arcs[1].bodies.get(0).isActive());
    }
}
