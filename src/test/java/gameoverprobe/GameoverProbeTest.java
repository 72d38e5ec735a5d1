package gameoverprobe;

import app.game.ScoreTracker;
import app.game.TableController;
import com.badlogic.gdx.physics.box2d.Body;
import fi.ralberel.zpinball.GameDriver;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pinball.element.*;

/** Temporary probe (GAMEOVER helper), removed after use. */
@RunWith(RobolectricTestRunner.class)
public class GameoverProbeTest {
    int frame = 0;
    String last = null;
    static final float D = Float.parseFloat(System.getProperty("probeD", "0.5"));
    int[][] pass = new int[80][44]; // candidate centres every 0.25
    Map<Body, boolean[][]> inside = new HashMap<>();
    Map<String, Integer> counts = new TreeMap<>();
    Map<Object, Boolean> state = new HashMap<>();
    int lastBallsLeft = -1;
    boolean lastMulti = false;

    void count(String k) { counts.merge(k, 1, Integer::sum); }

    void run(GameDriver d, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            d.frames(1);
            frame++;
            String m = TableController.tableMessage;
            if (m != null && !m.equals(last) && !m.startsWith("Bonus")) {
                if (System.getProperty("probeMsgs") != null) System.out.println("F" + frame + " msg=" + m + " ballsLeft=" + TableController.ballsLeft + " balls=" + TableController.balls.size() + " score=" + ScoreTracker.score);
            }
            last = m;
            if (!ScoreTracker.gameActive && frame > 600) { System.out.println("GAMEOVER at F" + frame); return; }
            if (TableController.currentTable == null || !ScoreTracker.gameActive) continue;
            if (TableController.multiballActive && !lastMulti) count("multiball");
            if (!TableController.balls.isEmpty()) count("zActiveFrames");
            if (TableController.balls.size() > 1) count("zMultiFrames");
            lastMulti = TableController.multiballActive;
            if (lastBallsLeft >= 0 && TableController.ballsLeft > lastBallsLeft) count("extraball");
            lastBallsLeft = TableController.ballsLeft;
            for (GameElement e : TableController.currentTable.elements) {
                if (e instanceof Rollover) {
                    List<Rollover.Entry> es = ((Rollover) e).entries;
                    for (int j = 0; j < es.size(); j++) {
                        boolean on = es.get(j).on;
                        Boolean was = state.put(es.get(j), on);
                        if (on && was != null && !was) count(e.id + "#" + j);
                    }
                } else if (e instanceof DropTargetGroupElement) {
                    List bs = ((DropTargetGroupElement) e).bodies;
                    for (int j = 0; j < bs.size(); j++) {
                        boolean up = ((Body) bs.get(j)).n();
                        Boolean was = state.put(bs.get(j), up);
                        if (!up && was != null && was) count(e.id + "#" + j);
                    }
                }
            }
            for (Body b : TableController.balls) {
                geometry.PlanarVector p = b.i();
                boolean[][] in = inside.computeIfAbsent(b, k -> new boolean[80][44]);
                for (int y = 0; y < 80; y++) for (int x = 0; x < 44; x++) {
                    float cx = x * 0.25f + 0.125f, cy = y * 0.25f + 0.125f;
                    float dx = p.x - cx, dy = p.y - cy;
                    boolean now = dx * dx + dy * dy < D * D;
                    if (now && !in[y][x]) pass[y][x]++;
                    in[y][x] = now;
                }
            }
        }
    }

    @Test public void g1() throws Exception { probe(); }
    @Test public void g2() throws Exception { probe(); }
    @Test public void g3() throws Exception { probe(); }

    public void probe() throws Exception {
        ScoreTracker.resetState();
        String[] script = System.getProperty("probe", "300,S,200,R,300,L,300,R,600,L,1000,R,1000,L,1000,1000,1000,1000,1000,1000,1000,1000,1000,1000").split(",");
        GameDriver d = new GameDriver();
        try {
            for (String s : script) {
                if (s.equals("S")) { d.tap("Start"); }
                else if (s.equals("R")) { d.press(900, 1700); run(d, 3); d.release(900, 1700); run(d, 3); }
                else if (s.equals("L")) { d.press(200, 1700); run(d, 3); d.release(200, 1700); run(d, 3); }
                else run(d, Integer.parseInt(s));
                if (!ScoreTracker.gameActive && frame > 600) break;
            }
            System.out.println("RESULT end frame " + frame + " active=" + ScoreTracker.gameActive + " counts=" + counts);
            if (System.getProperty("probeMap") == null) return;
            StringBuilder sb = new StringBuilder("PASS\n");
            for (int y = 79; y >= 0; y--) {
                sb.append(String.format("%5.2f ", y * 0.25f + 0.125f));
                for (int x = 0; x < 44; x++) sb.append(String.format("%3d", Math.min(999, pass[y][x])));
                sb.append('\n');
            }
            System.out.println(sb);
        } finally {
            d.stop();
        }
    }
}
