package fi.ralberel.zpinball;

import com.badlogic.gdx.physics.box2d.Body;

import app.core.AppContext;
import app.framework.Screen;
import app.game.DebugTouchHandler;
import app.game.GameMenu;
import app.game.GameRenderer;
import app.game.HighScoreScreen;
import app.game.LaunchBallTask;
import app.game.MainMenuScreen;
import app.game.OptionsScreen;
import app.game.ScoreTracker;
import app.game.ShaderLoadCallback;
import app.game.SplashScreen;
import app.game.TableController;
import app.game.TableReadyTask;
import app.game.VersionCheckListener;
import fi.ralberel.zpinball.android.AndroidLauncher;
import shader.CompiledShader;

import java.util.UUID;

/**
 * The game. It holds what every screen shares (settings, flags, scale, camera, lights, renderer,
 * the best score of the current table) and is itself the game screen: it draws and runs the
 * current table and takes the touches and keys while a game is played.
 */
public final class ZPinball extends AppContext implements Screen, r.InputAdapter {
    // Debug and recording switches; they stay off.
    public static boolean debugEnabled = false;
    public static boolean debugGpu = false;
    public static boolean debugCollision = false;
    public static boolean debugRender = false;
    public static boolean debugRenderPerf = false;
    public static boolean debugPhysics = false;
    public static boolean debugLayout = false;
    public static boolean debugShader = false;
    public static boolean debugScreenSize = false;
    public static boolean recordVideo = false;
    public static boolean frameBufferEnabled = false;
    public static boolean fieldEditor = false;

    // Score host paths of the provisioning version check and of the provisioning content.
    public static final String VERSION_URL = "https://scores.example/pinball/provisionversion.php";
    public static final String PROVISION_URL = "https://scores.example/pinball/provisioning.php";

    // Coins of a table: one per threshold its total points have reached.
    public static final long[] COIN_THRESHOLDS = {1000000L, 10000000L, 100000000L, 400000000L, 1000000000L,
            4000000000L, 10000000000L, 30000000000L, 90000000000L, 200000000000L};

    public static AndroidLauncher launcher;
    public static t.AndroidPreferences prefs;

    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean vibraOn;
    public static String playerName = "";

    // Best score, its hash and nick, and total points of the current table (see selectField).
    public static long bestScore;
    public static String bestHash;
    public static String bestNickname = "";
    public static long totalScore;

    // Scale of the screen against the 1080 x 1920 layout the menus are drawn for.
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static float uiScale = 1.0f;
    public static int viewWidth = 1080;
    public static int viewHeight = 1920;
    public static boolean landscape;
    public static float frameTime;
    public static long startTime = System.currentTimeMillis();

    public static w.OrthographicCamera camera;
    public static boolean cameraZoomed;
    public static boolean lockCameraY = false;
    public static float cameraY;
    public static w.BaseColor clearColor = new w.BaseColor(0.0f, 0.0f, 0.0f, 0.3f);
    public static boolean tiltActive;
    public static int flipperMoveState;
    public static boolean inGame;

    public static GameRenderer renderer;
    public static CompiledShader shaderProgram;
    public static String fragmentSource;

    public static q.RayHandler lightHandler;
    public static q.PointLight[] glowLights;
    public static q.PointLight[] spareLights;
    public static q.PointLight[] rolloverLights;
    public static q.ConeLight[] spotLights;
    public static q.PointLight redLight;
    public static q.PointLight greenLight;
    public static q.PointLight dimLight;
    public static q.PointLight wideLight;
    public static q.ChainLight chainLight;
    public static q.ConeLight coneLight;

    public MainMenuScreen mainMenu;
    public OptionsScreen optionsScreen;
    public HighScoreScreen highScoreScreen;
    public GameMenu gameMenu;

    public int screenWidth;
    public int screenHeight;
    // Y of the main menu's scrolling message.
    public float messageY;
    public String uniqueId = "none";
    public String version = "none";

    public Body debugBody;
    public a0.Vector3 debugTouchPoint;
    public DebugTouchHandler debugTouchHandler;
    // Where the last touch went down, and whether it has nudged.
    private int touchStartY;
    private boolean nudged;
    public w.Pixmap recordBufferA;
    public w.Pixmap recordBufferB;
    public e2.VideoEncoder encoderA;
    public e2.VideoEncoder encoderB;
    public t.AndroidFileHandle recordFile;

    /**
     * Opens the settings, writes the defaults a first start needs, starts the provisioning version
     * check and shows the splash, which loads the start table.
     */
    @Override
    public void create() {
        prefs = new t.AndroidPreferences(launcher.getSharedPreferences("Z-Pinball", 0));
        if (!prefs.prefs.contains("soundOn")) {
            prefs.putBoolean("soundOn", true);
            prefs.putBoolean("musicOn", true);
            prefs.putBoolean("vibraOn", true);
        }
        if (prefs.getString("PREF_UNIQUE_ID", "none").equals("none")) {
            prefs.putString("PREF_UNIQUE_ID", UUID.randomUUID().toString());
        }
        prefs.putString("version", launcher.gameVersion);
        prefs.flush();
        startTime = System.currentTimeMillis();
        updateLayout();
        optionsScreen = new OptionsScreen(this);
        highScoreScreen = new HighScoreScreen(this);
        gameMenu = new GameMenu(this, launcher);
        r.HttpRequest request = new r.HttpRequest("GET");
        request.url = VERSION_URL;
        AppContext.httpClient.sendHttpRequest(request, new VersionCheckListener(this));
        setScreen(new SplashScreen(this));
    }

    // A newer provisioning version was announced: fetch the content and store it.
    @Override
    public void promptUpdate(int version) {
        r.HttpRequest request = new r.HttpRequest("GET");
        request.url = PROVISION_URL;
        AppContext.httpClient.sendHttpRequest(request, new ShaderLoadCallback(this, version));
    }

    // Called by the splash once the start table is shown and input goes to the game.
    public void onTableReady() {
        updateLayout();
        mainMenu = new MainMenuScreen(this);
        setScreen(mainMenu);
    }

    /** Reads the screen size and derives the scales, the view size and the menu message's y. */
    public void updateLayout() {
        int width = AppContext.graphics.width;
        int height = AppContext.graphics.height;
        viewWidth = width;
        viewHeight = height;
        landscape = width > height;
        scaleX = landscape ? width / 1920.0f : width / 1080.0f;
        scaleY = landscape ? height / 1080.0f : height / 1920.0f;
        uiScale = Math.min(scaleX, scaleY);
        messageY = height - 100.0f * scaleY;
        updateCamera();
    }

    public void updateCamera() {
        applyCameraZoom();
    }

    // Zoomed in while the nickname is typed, so the name shown on the table is readable.
    public static void setCameraZoom(boolean zoom) {
        cameraZoomed = zoom;
        applyCameraZoom();
    }

    private static void applyCameraZoom() {
        if (camera != null) {
            camera.zoom = cameraZoomed ? 0.8f : 1.0f;
            camera.update();
        }
    }

    public static void setInGame(boolean value) {
        inGame = value;
        AppContext.input.catchBackKey = true;
    }

    /** Loads the best score, its hash and nick and the total points of the given table. */
    public static void selectField(int field) {
        bestScore = prefs.prefs.getLong(field + "bestscore", 0L);
        bestHash = prefs.prefs.getString(field + "besthash", null);
        bestNickname = prefs.getString(field + "bestnick", "");
        totalScore = prefs.prefs.getLong(field + "totalpoints", 0L);
    }

    public long getTableScore(int table) {
        return prefs.prefs.getLong(table + "totalpoints", 0L);
    }

    // The Z-coins a table has earned, 0 to 10.
    public int getTableCoins(int table) {
        long points = getTableScore(table);
        int coins = 0;
        while (coins < COIN_THRESHOLDS.length && points >= COIN_THRESHOLDS[coins]) {
            coins++;
        }
        return coins;
    }

    /**
     * Starts a game on the current table: a fresh score, a ball in the launch lane, "ready" and
     * the launch scheduled. The caller has already put the game screen up.
     */
    public static void startGame() {
        TableController.newGame();
        TableController.gameState = new ScoreTracker();
        TableController.gameState.startNewGame();
        // The score display shows the fresh score.
        TableController.gameState.updateScore(0);
        ScoreTracker.hasUnsentScore = false;
        HighScoreScreen.gameStarted = true;
        setInGame(true);
        TableController.addBall();
        TableController.scheduleTimed(500, new TableReadyTask());
        TableController.scheduleTimed(1500, new LaunchBallTask());
    }

    // The saved flags, read back by the splash at the next start; sound volume and music follow.
    public void applySettings() {
        prefs.putBoolean("soundOn", soundEnabled);
        prefs.putBoolean("musicOn", musicEnabled);
        prefs.putBoolean("vibraOn", vibraOn);
        prefs.flush();
        TableController.setVolume(soundEnabled ? 0.6f : 0.0f);
        if (!musicEnabled) {
            TableController.pauseMusic(TableController.backgroundMusic);
        }
    }

    @Override
    public void onShow() {
        AppContext.input.setInputProcessor(this);
        AppContext.input.catchBackKey = true;
    }

    // The real-time tasks (menu scrolling, messages) run on every frame, whatever the screen.
    @Override
    public void render() {
        TableController.tick();
        super.render();
    }

    /** One frame of the table: the table runs, then it is drawn, then the in-game menu if open. */
    @Override
    public void render(float delta) {
        frameTime = delta;
        if (GameRenderer.ready && !(gameMenu != null && gameMenu.visible)) {
            TableController.update(delta);
        }
        AppContext.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        AppContext.gl.glClear(16384);
        if (renderer != null) {
            renderer.renderFrame();
        }
        if (gameMenu != null) {
            gameMenu.render(delta);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        updateLayout();
    }

    // The music pauses with the app, goes on when it comes back and ends with it.
    @Override
    public void pause() {
        super.pause();
        if (SplashScreen.modPlayer != null) {
            SplashScreen.modPlayer.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        SplashScreen.updateMusic();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (SplashScreen.modPlayer != null) {
            SplashScreen.modPlayer.stop();
        }
    }

    // Touches on the left half work the left flipper, on the right half the right one.
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (debugTouchHandler != null) {
            debugTouchHandler.touch(screenX, screenY);
        }
        if (!inGame) {
            return false;
        }
        touchStartY = screenY;
        nudged = false;
        // A ball waiting in the launch lane goes up at the touch.
        if (TableController.balls.isEmpty() && !TableController.freeBalls.isEmpty()) {
            new LaunchBallTask().run();
            return true;
        }
        TableController.setFlipper(screenX < viewWidth / 2, true);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!inGame) {
            return false;
        }
        TableController.setFlipper(screenX < viewWidth / 2, false);
        return true;
    }

    // Back opens the in-game menu; the left and right keys work the flippers.
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == 4) {
            if (inGame) {
                gameMenu.show();
            } else if (mainMenu != null) {
                setScreen(mainMenu);
            }
            return true;
        }
        if (inGame && (keycode == 21 || keycode == 22)) {
            TableController.setFlipper(keycode == 21, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (inGame && (keycode == 21 || keycode == 22)) {
            TableController.setFlipper(keycode == 21, false);
            return true;
        }
        return false;
    }

    // A swipe up of a tenth of the screen nudges the table, once a touch.
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!inGame || nudged || touchStartY - screenY < viewHeight / 10) {
            return false;
        }
        nudged = true;
        TableController.nudge(0f, 0.4f);
        return true;
    }
}
