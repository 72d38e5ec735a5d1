package fi.ralberel.zpinball;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.game.ScoreTracker;
import app.game.TableController;
import app.platform.GameActivity;

import com.badlogic.gdx.physics.box2d.Body;

import fi.ralberel.zpinball.android.AndroidLauncher;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ScoreServer;

/**
 * Drives the game as a player would, for the start runner and the tests: the score-server
 * stand-in on 127.0.0.1, the launcher activity under Robolectric, frames, taps, touches and keys.
 */
public final class GameDriver {
    public ScoreServer server;
    public ActivityController<AndroidLauncher> controller;

    /** Starts the score server and launches the activity; no frame has run yet. */
    public GameDriver() throws IOException {
        server = ScoreServer.start(0);
        System.setProperty("zpinball.scoreHost", server.baseUrl);
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    /** Launches the game and runs frames until the main menu is up. */
    public static GameDriver toMainMenu() throws Exception {
        GameDriver driver = new GameDriver();
        for (int i = 0; i < 100 && !(driver.screen() instanceof app.game.MainMenuScreen); i++) driver.frames(10);
        driver.frames(30);
        return driver;
    }

    /** Ends the activity as Android would, then the score server. */
    public void stop() {
        if (!activity().isDestroyed()) controller.pause().stop().destroy();
        server.stop();
    }

    public AndroidLauncher activity() {
        return controller.get();
    }

    public ZPinball game() {
        return (ZPinball) activity().listener;
    }

    public Object screen() {
        return game().screen;
    }

    /** The texts drawn in the last frame. */
    public List<String> texts() {
        return x.SpriteBatch.lastFrameTexts();
    }

    /** Runs n frames of the main looper, giving the game's own threads real time between them. */
    public void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameActivity.FRAME_MILLIS));
            Thread.sleep(2);
        }
    }

    public void press(float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity().getGameView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    public void release(float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity().getGameView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    public void touch(float x, float y) throws InterruptedException {
        press(x, y);
        frames(3);
        release(x, y);
        frames(3);
    }

    public void key(int code) throws InterruptedException {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(3);
    }

    public void type(String text) throws InterruptedException {
        activity().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        frames(2);
    }

    /** Taps the centre of the first visible label on the current screen's stages whose text holds the given text. */
    public boolean tap(String text) throws Exception {
        for (f0.Stage stage : stages()) {
            if (tapOn(stage, text)) return true;
        }
        return false;
    }

    private static f0.Actor find(f0.Actor actor, String text) {
        if (!actor.visible) return null;
        if (actor instanceof h0.Label && ((h0.Label) actor).text.toString().contains(text)) return actor;
        if (actor instanceof app.scene.SceneGroup) {
            for (f0.Actor child : ((app.scene.SceneGroup) actor).children) {
                f0.Actor found = find(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The stages held by the current screen's fields, static or not, and by its open in-game menu. */
    private List<f0.Stage> stages() throws IllegalAccessException {
        List<f0.Stage> stages = new ArrayList<>();
        collect(screen(), stages);
        return stages;
    }

    private static void collect(Object holder, List<f0.Stage> stages) throws IllegalAccessException {
        for (Class<?> c = holder.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(Modifier.isStatic(field.getModifiers()) ? null : holder);
                if (value instanceof f0.Stage && !stages.contains(value)) stages.add((f0.Stage) value);
                if (value instanceof app.game.GameMenu && ((app.game.GameMenu) value).visible) collect(value, stages);
            }
        }
    }

    /** Taps the first visible label holding text on the given stage (an overlay such as the in-game menu). */
    public boolean tapOn(f0.Stage stage, String text) throws InterruptedException {
        f0.Actor label = find(stage.root, text);
        if (label == null) return false;
        m0.Viewport viewport = stage.viewport;
        touch((label.stageX() + label.width / 2) * viewport.screenWidth / viewport.worldWidth,
                viewport.screenHeight - (label.stageY() + label.height / 2) * viewport.screenHeight / viewport.worldHeight);
        return true;
    }

    /** A touch moved from (x, y) to (x, toY) and let go. */
    public void swipe(float x, float y, float toY) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        press(x, y);
        activity().getGameView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, toY, 0));
        release(x, toY);
        frames(2);
    }

    /** Launches the game and begins a game on the given table with the main menu's Start. */
    public static GameDriver playing(int table) throws Exception {
        ScoreTracker.resetState(); // the game before, in this JVM, leaves its state behind
        GameDriver driver = toMainMenu();
        TableController.changeTable(table, true);
        for (int i = 0; i < 3 && !ScoreTracker.gameActive; i++) {
            driver.frames(20);
            Assert.assertTrue(driver.tap("Start"));
        }
        return driver;
    }

    /** The game's ball, taken out of the launch lane and put at (x, y) with velocity (vx, vy). */
    public static Body ballAt(float x, float y, float vx, float vy) {
        TableController.startLaunch(null);
        Body ball = TableController.balls.get(TableController.balls.size() - 1);
        ball.setTransform(x, y, 0f);
        ball.setLinearVelocity(vx, vy);
        return ball;
    }
}
