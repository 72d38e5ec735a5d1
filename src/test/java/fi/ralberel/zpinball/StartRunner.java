package fi.ralberel.zpinball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.platform.GameActivity;
import fi.ralberel.zpinball.android.AndroidLauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ScoreServer;

/**
 * The start: launches the game's activity under Robolectric, with the score-server stand-in on
 * 127.0.0.1, and runs a script of lines (frames N, tap TEXT, touch X Y, key CODE, type TEXT,
 * show), printing the current screen and the texts drawn in the last frame after each line.
 * The script is the file named by -Dscript, or "frames 300" and "show".
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    private ScoreServer server;
    private ActivityController<AndroidLauncher> controller;

    @Before
    public void startServer() throws Exception {
        server = ScoreServer.start(0);
        System.setProperty("zpinball.scoreHost", server.baseUrl);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        List<String> lines = script == null || script.isEmpty()
                ? List.of("frames 300", "show") : Files.readAllLines(Paths.get(script));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "frames": frames(Integer.parseInt(arg)); break;
                case "tap": tap(arg); break;
                case "touch": {
                    String[] xy = arg.split(" ");
                    touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    break;
                }
                case "key": key(Integer.parseInt(arg)); break;
                case "type": activity().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), arg, 0, 0)); frames(2); break;
                case "show": break;
                default: System.out.println("unknown line: " + line);
            }
            show(line);
            if (activity() == null || controller.get().isFinishing()) {
                System.out.println("activity finishing");
                break;
            }
        }
    }

    private static GameActivity activity() {
        return GameActivity.current();
    }

    /** Runs n frames of the main looper, giving the game's own threads real time between them. */
    private static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameActivity.FRAME_MILLIS));
            Thread.sleep(2);
        }
    }

    private static void touch(float x, float y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        activity().getGameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(3);
        activity().getGameView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(3);
    }

    private static void key(int code) throws InterruptedException {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(3);
    }

    /** Taps the centre of the first visible label on the current screen's stages whose text holds the given text. */
    private static void tap(String text) throws Exception {
        for (f0.h_2 stage : stages()) {
            f0.b_2 label = find(stage.root, text);
            if (label != null) {
                float stageX = label.stageX() + label.width / 2, stageY = label.stageY() + label.height / 2;
                m0.a_2 viewport = stage.a;
                touch(stageX * viewport.screenWidth / viewport.worldWidth,
                        viewport.screenHeight - stageY * viewport.screenHeight / viewport.worldHeight);
                return;
            }
        }
        System.out.println("no \"" + text + "\" to tap");
    }

    private static f0.b_2 find(f0.b_2 actor, String text) {
        if (!actor.h) return null;
        if (actor instanceof h0.g_2 && ((h0.g_2) actor).text.toString().contains(text)) return actor;
        if (actor instanceof app.scene.SceneGroup) {
            for (f0.b_2 child : ((app.scene.SceneGroup) actor).children) {
                f0.b_2 found = find(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The stages held by the current screen's fields, static or not. */
    private static List<f0.h_2> stages() throws IllegalAccessException {
        List<f0.h_2> stages = new ArrayList<>();
        Object screen = ((r.c_2) activity().listener).screen;
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!f0.h_2.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                Object stage = field.get(Modifier.isStatic(field.getModifiers()) ? null : screen);
                if (stage != null && !stages.contains(stage)) stages.add((f0.h_2) stage);
            }
        }
        return stages;
    }

    private static void show(String line) {
        System.out.println("== " + line);
        if (activity() == null) return;
        Object screen = ((r.c_2) activity().listener).screen;
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        for (String text : x.g_2.lastFrameTexts()) System.out.println("  " + text);
    }
}
