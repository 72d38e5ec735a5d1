/*
 * Shows the online high-score lists for the current table and sends the player's finished score to
 * the score server. doShow loads the shaders and font and builds the stage with its buttons.
 * loadScores asks for one page (offset, pageSize), and ScoreReadCallback turns the reply into
 * label rows. submitScore posts the score with a hex digest; when that succeeds, fetchPosition
 * finds the score's rank by that digest and reloads the list around it. The isLoading flag is set
 * when a request starts and cleared by its callbacks, and doRender uses it to choose between a
 * full-screen loading effect and the background plus stage. doHide disposes and nulls the GL
 * objects and buttons, so the next doShow rebuilds them.
 */
package app.game;

import android.opengl.GLES20;

import app.ads.ShowInterstitialRunnable;
import collections.PixmapFormats;
import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.android.AndroidLauncher;
import app.core.Gdx;
import app.core.HttpParametersUtils;
import app.core.Label;
import app.core.Skin;
import app.core.TextButton;
import w.Color;
import y.ShaderProgram;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state that its touch listeners and HTTP callbacks read and change: the stage, the
 * paging offset, the list mode and the loading flag.
 */
public final class HighScoreScreen extends r.AbstractScreen implements r.InputAdapter {
    /**
     * Starts true, and is set by the score POST callback: true on HTTP 200, false on any other
     * status or on a failed request.
     */
    public static boolean sendOk = true;

    // Set once a game has been started in this run; Retry Submit is offered only before that.
    public static boolean gameStarted;

    // Set by the stats panel so that the next BACK press reloads the list instead of leaving.
    public boolean pendingRefresh;

    /**
     * Scaled in doShow to 0.37 of the screen scale factors and shared by every button and label;
     * its line height and char width set the layout grid.
     */
    public x.BitmapFont font;

    public boolean spareFlag;

    /**
     * Draws the background shader over the unprojected view rectangle while nothing is loading; it
     * gets a null shader when the fragment source fails to compile.
     */
    public y.ShapeRenderer backgroundRenderer;

    /**
     * Fills the whole screen with the loading shader while isLoading is true; it also gets a null
     * shader if compilation fails.
     */
    public y.ShapeRenderer loadingRenderer;

    /**
     * Shared by every text button, including the RETRY buttons made on failure; its font is the
     * same object as font.
     */
    public TextButton.TextButtonStyle buttonStyle;

    /**
     * Text form of the submission time; it goes into the digest input and is also sent as
     * dateposted, so the server can check the same string.
     */
    public String date;

    public String timeLeft;

    /**
     * Lowercase hex digest of the last submitted score, or null before any submission. It is the
     * key fetchPosition looks up and the value ScoreReadCallback matches to highlight the player's
     * row.
     */
    public String scoreHash;

    public String vertexShader;

    public String loadingVertexShader;

    /**
     * Fragment source for the background; it comes from a per-table preference or from a
     * table-specific asset.
     */
    public String backgroundFragment;

    public String loadingFragment;

    public ShaderProgram backgroundShader;

    public ShaderProgram loadingShader;

    public x.SpriteBatch batch;

    /**
     * True while a request is pending. doRender then shows only the loading shader and skips the
     * stage, so buttons can't be pressed during a load.
     */
    public boolean isLoading;

    /**
     * Null until doShow builds it and again after doHide; doShow rebuilds the whole UI only when
     * it is null.
     */
    public PinballInputAdapter stage = null;

    /**
     * Parsed rows of the current page, one key/value map per row, written by ScoreReadCallback at
     * the row's index.
     */
    public ArrayList scores = new ArrayList();

    public TextButton backButton = null;

    public TextButton statsButton = null;

    public TextButton nextButton = null;

    public TextButton prevButton = null;

    public TextButton filterButton = null;

    public TextButton topButton = null;

    public Label titleLabel = null;

    /**
     * Selects the list in loadScores: 0 today, 1 weekly, 2 all-time; any other value requests
     * today's list with an empty title.
     */
    public int mode = 0;

    /**
     * Zero-based rank of the first row to request; loadScores and ScoreReadCallback clamp negative
     * values to 0.
     */
    public int offset = 0;

    /**
     * Animation time passed to both shaders; it runs from -25 to 25 and wraps.
     */
    public float shaderTime = -25.0F;

    /**
     * Rows per request and the most rows drawn per page; page 2 starts at offset 30.
     */
    public int pageSize = 15;

    /**
     * Bottom-left corner of the background rectangle in camera units, refreshed by doResize.
     */
    public a0.Vector3 viewOrigin = new a0.Vector3(0.0F, 0.0F, 0.0F);

    /**
     * Screen width and height in pixels, converted by doResize through the camera into the far
     * corner of the background rectangle.
     */
    public a0.Vector3 viewSize = new a0.Vector3(0.0F, 0.0F, 0.0F);

    public ZPinball game;

    public HighScoreScreen(ZPinball game) {
        this.game = game;
    }

    @Override
    public final void doShow() {
        boolean debugGpu = ZPinball.debugGpu;
        if (debugGpu) Gdx.app.log("ZPinball:ZHighScores", "show");
        // The same vertex shader source serves both shader programs; it is read here and again for
        // the loading program.
        this.vertexShader = (new t.AndroidFileHandle(Gdx.files.assets, "graphics/vertex.glsl", t.AndroidFileHandle.INTERNAL))
                .readString();
        // A table can override its background with shader source stored in prefs under "hs-shader"
        // plus the table id.
        this.backgroundFragment = ZPinball.prefs.getString(PixmapFormats.startBuilder("hs-shader").append(TableController.tableId).toString());
        // When no override is stored, tables 1 to 6 use their own hs-shader asset and any other id
        // uses dark_waves.glsl.
        if (this.backgroundFragment.isEmpty()) this.backgroundFragment = (
                (TableController.tableId == 6) ?
                        new t.AndroidFileHandle(Gdx.files.assets, "graphics/hs-shader6.glsl", t.AndroidFileHandle.INTERNAL) :
                        (TableController.tableId == 5) ?
                                new t.AndroidFileHandle(Gdx.files.assets, "graphics/hs-shader5.glsl", t.AndroidFileHandle.INTERNAL) :
                                (TableController.tableId == 4) ?
                                        new t.AndroidFileHandle(Gdx.files.assets, "graphics/hs-shader4.glsl", t.AndroidFileHandle.INTERNAL) :
                                        (TableController.tableId == 3) ?
                                                new t.AndroidFileHandle(Gdx.files.assets, "graphics/hs-shader3.glsl", t.AndroidFileHandle.INTERNAL) :
                                                (TableController.tableId == 2) ?
                                                        new t.AndroidFileHandle(Gdx.files.assets, "graphics/hs-shader2.glsl", t.AndroidFileHandle.INTERNAL) :
                                                        (TableController.tableId == 1) ?
                                                                new t.AndroidFileHandle(Gdx.files.assets, "graphics/hs-shader1.glsl", t.AndroidFileHandle.INTERNAL) :
                                                                new t.AndroidFileHandle(Gdx.files.assets, "graphics/dark_waves.glsl", t.AndroidFileHandle.INTERNAL))
                .readString();
        this.loadingVertexShader = new t.AndroidFileHandle(Gdx.files.assets, "graphics/vertex.glsl", t.AndroidFileHandle.INTERNAL).readString();
        this.loadingFragment = (new t.AndroidFileHandle(Gdx.files.assets, "graphics/loading_frag.glsl", t.AndroidFileHandle.INTERNAL)).readString();
        this.batch = new x.SpriteBatch();
        this.backgroundShader = new ShaderProgram(this.vertexShader, this.backgroundFragment);
        this.loadingShader = new ShaderProgram(this.loadingVertexShader, this.loadingFragment);
        // Resolution and mouse uniforms are set once here; doResize sets resolution again when the
        // surface size changes, and doRender only advances time.
        if (this.backgroundShader.isCompiled) {
            this.backgroundRenderer = new y.ShapeRenderer(10, this.backgroundShader);
            if (debugGpu) Gdx.app.log("ZPinball:ZHighScores", "shader is compiled");
            this.backgroundShader.begin();
            this.backgroundShader.setUniformf("resolution", Gdx.graphics.width, Gdx.graphics.height);
            this.backgroundShader.setUniformf("mouse", 0.5F, 0.5F);
            this.backgroundShader.end();
        } else {
            // Without a compiled shader the screen still runs: the renderer is built with a null
            // shader and the failure is logged.
            this.backgroundRenderer = new y.ShapeRenderer(10, null);
            Gdx.app.log("ZPinball:ZHighScores", "shader is NOT compiled");
        }
        if (this.loadingShader.isCompiled) {
            this.loadingRenderer = new y.ShapeRenderer(10, this.loadingShader);
            if (debugGpu) Gdx.app.log("ZPinball:ZHighScores", "shader2 is compiled");
            this.loadingShader.begin();
            this.loadingShader.setUniformf("resolution", Gdx.graphics.width, Gdx.graphics.height);
            this.loadingShader.setUniformf("mouse", 0.5F, 0.5F);
            this.loadingShader.end();
        } else {
            this.loadingRenderer = new y.ShapeRenderer(10, null);
            Gdx.app.log("ZPinball:ZHighScores", "shader2 is NOT compiled");
        }
        // Resets zoom and layout, and starts each visit at the first rank.
        ZPinball.setCameraZoom(false);
        this.game.updateLayout();
        this.offset = 0;
        if (MainMenuScreen.showAds) ZPinball.launcher.hideAds();
        // Catching BACK lets the back key reach this screen's input handling instead of leaving
        // the app.
        Gdx.input.catchBackKey = true;
        // Runs only the first time after construction or doHide; otherwise the existing stage just
        // gets input back.
        if (this.stage == null) {
            if (this.font == null) {
                t.AndroidFileHandle fontFile = new t.AndroidFileHandle(Gdx.files.assets, "graphics/Deathblood.fnt", t.AndroidFileHandle.INTERNAL);
                t.AndroidFileHandle fontImage = new t.AndroidFileHandle(Gdx.files.assets, "graphics/Deathblood_0.png", t.AndroidFileHandle.INTERNAL);
                this.font = new x.BitmapFont(fontFile, fontImage);
            }
            // Scale is set before applyScale and before any label measures text, so button sizes
            // and line heights use the scaled font.
            this.font.data.setScale(ZPinball.scaleX * 0.37F, ZPinball.scaleY * 0.37F);
            if (this.buttonStyle == null) {
                this.buttonStyle = new TextButton.TextButtonStyle();
            }
            Skin skin = new Skin();
            skin.addRegions(ZPinball.renderer.textureCache);
            this.buttonStyle.up = skin.getDrawable("button_up");
            this.buttonStyle.down = skin.getDrawable("button_down");
            // Button images have a minimum size of 350 by 150 units times the screen scale, so
            // every button gets the same footprint.
            this.buttonStyle.up.setMinWidth(ZPinball.scaleX * 350.0F);
            this.buttonStyle.down.setMinWidth(ZPinball.scaleX * 350.0F);
            this.buttonStyle.up.setMinHeight(ZPinball.scaleY * 150.0F);
            this.buttonStyle.down.setMinHeight(ZPinball.scaleY * 150.0F);
            this.buttonStyle.font = this.font;
            // Button text is red, while the title below uses cyan.
            this.buttonStyle.fontColor = Color.valueOf("ff2222");
            this.buttonStyle.pressedOffsetY = 10.0F;
            this.font.applyScale();
            Label.LabelStyle titleStyle = new Label.LabelStyle();
            titleStyle.fontColor = Color.valueOf("00bbbb");
            titleStyle.font = this.buttonStyle.font;
            // The title label is kept across visits as long as it is not null; doShow only moves
            // it and adds it again.
            if (this.titleLabel == null) {
                this.titleLabel = new Label(TableController.currentTable.name, titleStyle);
            }
            this.stage = new PinballInputAdapter(this);
            this.titleLabel.setX(ZPinball.scaleX * 10.0F);
            // Places the title two scaled line heights below the top of the stage viewport.
            this.titleLabel.setY(this.stage.viewport.worldHeight - this.font.data.lineHeight * 2.0F);
            this.stage.addActor(this.titleLabel);
            // Listeners are attached only when a button is first made, so a reused button never
            // gets a second listener.
            if (this.statsButton == null)
                (this.statsButton = new TextButton("STATS", this.buttonStyle)).addListener(new ScoreTouchListener(this));
            TextButton button = this.statsButton;
            // Buttons sit on two rows, 13 and 16 line heights below the centre: prev and filter on
            // the left, top and stats in the middle, next and back on the right.
            button.setPosition(this.stage.viewport.worldWidth / 2.0F - button.width / 2.0F, this.stage.viewport.worldHeight / 2.0F - this.font.data.lineHeight * 16.0F);
            if (this.topButton == null)
                (this.topButton = new TextButton("TOP", this.buttonStyle)).addListener(new ResetTouchListener(this));
            button = this.topButton;
            // TOP is centred with STATS's width so the two middle buttons line up even if their
            // texts differ.
            button.setPosition(this.stage.viewport.worldWidth / 2.0F - this.statsButton.width / 2.0F, this.stage.viewport.worldHeight / 2.0F - this.font.data.lineHeight * 13.0F);
            if (this.backButton == null)
                (this.backButton = new TextButton("BACK", this.buttonStyle)).addListener(new ToggleTouchListener(this));
            button = this.backButton;
            button.setPosition(this.stage.viewport.worldWidth - button.width, this.stage.viewport.worldHeight / 2.0F - this.font.data.lineHeight * 16.0F);
            if (this.nextButton == null)
                (this.nextButton = new TextButton("-------->", this.buttonStyle)).addListener(new ScrollDownDragListener(this));
            button = this.nextButton;
            button.setPosition(this.stage.viewport.worldWidth - button.width, this.stage.viewport.worldHeight / 2.0F - this.font.data.lineHeight * 13.0F);
            if (this.prevButton == null)
                (this.prevButton = new TextButton("<--------", this.buttonStyle)).addListener(new ScrollUpDragListener(this));
            this.prevButton.setPosition(0.0F, this.stage.viewport.worldHeight / 2.0F - this.font.data.lineHeight * 13.0F);
            if (this.filterButton == null)
                (this.filterButton = new TextButton("Weekly", this.buttonStyle)).addListener(new ScoreFilterListener(this));
            this.filterButton.setPosition(0.0F, this.stage.viewport.worldHeight / 2.0F - this.font.data.lineHeight * 16.0F);
            // Adds the fixed actors only after all of them have positions; loadScores and
            // ScoreReadCallback call the same method after clearing the stage.
            addButtonsTo(this.stage);
            Gdx.input.setInputProcessor(this.stage);
            // The interstitial is requested here so it may be ready by the time showInterstitial
            // runs.
            if (MainMenuScreen.showAds) {
                ZPinball.launcher.loadInterstitial();
            }
        } else {
            Gdx.input.setInputProcessor(this.stage);
        }
    }

    /**
     * Asks for the time left on the given list; LineReaderTask takes the reply with the header.
     * isLoading is set first so the loading effect covers the wait.
     */
    public static void fetchTimeLeft(HighScoreScreen screen, String header, String listType) {
        screen.isLoading = true;
        r.HttpRequest req = new r.HttpRequest("GET");
        req.url = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("listtype", "timeleft");
        params.put("field", String.valueOf(TableController.tableId));
        params.put("toplist", listType);
        params.put("scores_ver", "1");
        req.content = HttpParametersUtils.convertHttpParameters(params);
        LineReaderTask callback = new LineReaderTask(screen, header);
        Gdx.net.sendHttpRequest(req, callback);
    }

    /**
     * Independent of any screen instance: it fetches the first three weekly rows for a table and
     * caches them as one text line in prefs under the table name plus "top3".
     */
    public static void fetchWeeklyTop3(final int tableId) {
        final List topScores = new ArrayList();
        r.HttpRequest req = new r.HttpRequest("GET");
        req.url = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("field", String.valueOf(tableId));
        params.put("toplist", "weekly");
        params.put("offset", "0");
        params.put("amount", String.valueOf(3));
        params.put("scores_ver", "1");
        req.content = HttpParametersUtils.convertHttpParameters(params);
        r.HttpResponseListener callback = new r.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(r.HttpResponse resp) {
                InputStream is = ((c0.c.HttpClientResponse)resp).getResultAsStream();
                String output = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                try {
                    StringBuffer buffer = new StringBuffer();
                    int count = 0;
                    String line;
                    // Reads at most three lines; extra lines in the reply are ignored.
                    while ((line = reader.readLine()) != null && count < 3) {
                        String trim = line.trim();
                        topScores.add(HighScoreScreen.parseQuery(trim));
                        count++;
                    }
                    for (int i = 0; i < topScores.size(); i++) {
                        // Each entry becomes the nickname stripped to letters, digits, parentheses
                        // and square brackets, then a space, the score and two spaces. The line
                        // "nickname=Ann_X!&score=500" gives "AnnX 500  ".
                        buffer
                                .append((
                                        (String)((Map)topScores.get(i)).get("nickname")).replaceAll("[^A-Za-z0-9()\\[\\]]", ""))
                                .append(" ")
                                .append((String)((Map)topScores.get(i))
                                        .get("score"))
                                .append("  ");
                    }
                    output = buffer.toString();
                    ZPinball.prefs.putString(MainMenuScreen.tableName(tableId) + "top3", output);
                    ZPinball.prefs.flush();
                    // Tells the main menu that a new top-three line is waiting in prefs.
                    MainMenuScreen.messagePending = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void failed(Throwable exception) {
                Gdx.app.log("ZPinball:ZHighScores", PixmapFormats.startBuilder("read failed:")
                        .append(exception.getMessage()).toString());
            }
        };
        Gdx.net.sendHttpRequest(req, callback);
    }

    /**
     * Always fetches from the server; nothing is cached between pages.
     */
    public final void loadScores(int mode) {
        final String header;
        // A negative offset, which fetchPosition produces for ranks under 8, is clamped here so
        // the request starts at rank 1.
        if (this.offset < 0) this.offset = 0;
        this.isLoading = true;
        this.mode = mode;
        // Swaps to the loading shader; ScoreReadCallback sets the background shader back once the
        // page has been drawn.
        this.batch.setShader(this.loadingShader);
        this.titleLabel.setText("       --- LOADING --- ");
        String field = "today";
        // Maps mode to the title and the server's toplist value. The default case keeps "today"
        // with an empty title.
        switch (mode) {
            case 0:
                header = PixmapFormats.startBuilder("Todays Best on ")
                        .append(TableController.currentTable.name).toString();
                break;
            case 1:
                header = PixmapFormats.startBuilder("Weeks Best on ")
                        .append(TableController.currentTable.name).toString();
                field = "weekly";
                break;
            case 2:
                header = PixmapFormats.startBuilder("Alltime Best on ")
                        .append(TableController.currentTable.name).toString();
                field = "all";
                break;
            default:
                header = "";
        }
        // Clearing drops the previous page's row labels and any RETRY button; the fixed buttons
        // and title are added back at once.
        this.stage.clear();
        addButtonsTo(this.stage);
        // The paging buttons are put in another touchable state while the request is pending;
        // ScoreReadCallback gives them back their normal state once the page is in.
        this.nextButton.touchable = 2;
        this.prevButton.touchable = 2;
        r.HttpRequest req = new r.HttpRequest("GET");
        req.url = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("field", String.valueOf(TableController.tableId));
        params.put("toplist", field);
        params.put("offset", String.valueOf(this.offset));
        params.put("amount", String.valueOf(this.pageSize));
        params.put("scores_ver", "1");
        req.content = HttpParametersUtils.convertHttpParameters(params);
        // The callback gets the header to show after loading, the toplist for its follow-up
        // requests, and mode so RETRY reloads the same list.
        ScoreReadCallback callback = new ScoreReadCallback(this, header, field, mode);
        Gdx.net.sendHttpRequest(req, callback);
    }

    /**
     * BACK is left out, so the player can still leave while a RETRY button is shown. The null
     * checks make this safe after doHide has cleared the buttons.
     */
    public static void setButtonsEnabled(HighScoreScreen screen, boolean enabled) {
        if (screen.nextButton != null) screen.nextButton.visible = enabled;
        if (screen.prevButton != null) screen.prevButton.visible = enabled;
        if (screen.statsButton != null) screen.statsButton.visible = enabled;
        if (screen.filterButton != null) screen.filterButton.visible = enabled;
        if (screen.topButton != null) screen.topButton.visible = enabled;
    }

    public static String typeToLetter(HighScoreScreen screen, String type) {
        // Maps the server's type codes to one letter: "0" to "a", "1" to "d", "5" to "i"; any
        // other code shows nothing.
        return type.compareTo("0") == 0 ? "a" : (type.compareTo("1") == 0 ? "d" : (type.compareTo("5") == 0 ? "i" : ""));
    }

    /**
     * Adds the finished score to the table total, then posts it with a digest. On success it
     * updates the personal best and shows the player's place in today's list; on failure it offers
     * RETRY.
     */
    public final void submitScore() {
        ShaderProgram shader = this.loadingShader;
        if (shader.isCompiled) this.batch.setShader(shader);
        this.titleLabel.setText("       --- SENDING --- ");
        // hasUnsentScore is cleared right after saving, so a RETRY after a failed send does not
        // add the same score to the total twice.
        if (ScoreTracker.hasUnsentScore) ZPinball.totalScore += ScoreTracker.score;
        t.AndroidPreferences prefs = ZPinball.prefs;
        // The lifetime total is stored per table under the table id plus "totalpoints".
        String totalKey = TableController.tableId + "totalpoints";
        long total = ZPinball.totalScore;
        prefs.edit();
        prefs.editor.putLong(totalKey, total);
        ZPinball.prefs.flush();
        ScoreTracker.hasUnsentScore = false;
        r.HttpRequest req = new r.HttpRequest("POST");
        req.url = "https://scores.example/pinball/writehighscore2.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gamemode", "0");
        params.put("field", String.valueOf(TableController.tableId));
        // An empty name is replaced for good in the shared static, so later submissions and the
        // saved nick also use "noname".
        if (ZPinball.playerName.isEmpty()) ZPinball.playerName = "noname";
        params.put("nickname", ZPinball.playerName);
        params.put("score", String.valueOf(ScoreTracker.score));
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Calendar.getTime().toString() gives the local date text; the same string is hashed and
        // sent, so the two must match.
        this.date = "" + calendar.getTime();
        // The submission is signed with an MD5 of the salt, the date and the score.
        String hashInput = PixmapFormats.startBuilder("SCORE_SALT_PLACEHOLDER").append(this.date).append(ScoreTracker.score).toString();
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(hashInput.getBytes());
            StringBuffer hex = new StringBuffer();
            // Masking to 0..255 and setting bit 0x100 always gives three hex digits;
            // substring(1,3) keeps the last two, so a leading zero is kept. Byte 0x0A becomes
            // "10a" and then "0a". The 16-byte digest gives 32 characters.
            for (int i = 0; i < bytes.length; i++)
                hex.append(Integer.toHexString(bytes[i] & 0xFF | 0x100)
                        .substring(1, 3));
            hash = hex.toString();
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {}
        this.scoreHash = hash;
        params.put("hash", hash);
        params.put("dateposted", this.date);
        params.put("type", String.valueOf(0));
        params.put("uniqueid", this.game.uniqueId);
        params.put("version", this.game.version);
        params.put("scores_ver", "1");
        req.content = HttpParametersUtils.convertHttpParameters(params);
        r.HttpResponseListener callback = new r.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(r.HttpResponse resp) {
                c0.c.HttpClientResponse response = (c0.c.HttpClientResponse)resp;
                // Any status other than 200 is routed through failed, so the player gets the same
                // RETRY button as for a network error.
                if (response.status.statusCode == 200) {
                    Gdx.app.log("ZPinball:ZHighScores", "Send ok");
                    HighScoreScreen.sendOk = true;
                } else {
                    Gdx.app.log("ZPinball:ZHighScores", PixmapFormats.startBuilder("Send fail, statusCode:")
                            .append(response.status.statusCode).toString());
                    HighScoreScreen.sendOk = false;
                    failed(new Throwable());
                    return;
                }
                // The personal best changes only after a confirmed send and only for a strictly
                // higher score; nick, best nick, hash and score are saved per table.
                if (ScoreTracker.score > ZPinball.bestScore) {
                    ZPinball.bestScore = ScoreTracker.score;
                    ZPinball.bestHash = HighScoreScreen.this.scoreHash;
                    ZPinball.bestNickname = ZPinball.playerName;
                    ZPinball.prefs.putString("nick", ZPinball.playerName);
                    ZPinball.prefs.putString(TableController.tableId + "bestnick", ZPinball.bestNickname);
                    ZPinball.prefs.putString(TableController.tableId + "besthash", ZPinball.bestHash);
                    t.AndroidPreferences prefs = ZPinball.prefs;
                    String bestKey = TableController.tableId + "bestscore";
                    long best = ZPinball.bestScore;
                    prefs.edit();
                    prefs.editor.putLong(bestKey, best);
                    ZPinball.prefs.flush();
                }
                // Refreshes the cached weekly top three, since the new score may have entered it.
                HighScoreScreen.fetchWeeklyTop3(TableController.tableId);

                // Switches to today's list and looks up the new score's rank by its digest;
                // fetchPosition then reloads the page around that rank.
                HighScoreScreen.this.mode = 0;
                HighScoreScreen.this.fetchPosition(HighScoreScreen.this.scoreHash, false, "today");
            }

            @Override
            public final void failed(Throwable exception) {
                Gdx.app.log("ZPinball:ZHighScores", "send failed");
                HighScoreScreen.sendOk = false;
                HighScoreScreen.this.titleLabel.setText("Send failed, please check network connection and retry");
                Gdx.app.log("ZPinball:ZHighScores", "send failed2");
                // Hides the list buttons so that only RETRY and BACK are usable after the failure.
                setButtonsEnabled(HighScoreScreen.this, false);
                TextButton retryButton = new TextButton("RETRY", HighScoreScreen.this.buttonStyle);
                retryButton.setPosition(HighScoreScreen.this.stage.viewport.worldWidth / 2.0F - retryButton.width / 2.0F, HighScoreScreen.this.stage.viewport.worldHeight / 2.0F - HighScoreScreen.this.font.data.lineHeight * 16.0F);
                retryButton.addListener(new f0.InputListener() {
                    @Override
                    public final boolean touchDown(f0.InputEvent event, float x, float y, int pointer, int button) {
                        // Returning true from touchDown is what makes the stage deliver the
                        // matching touchUp.
                        HighScoreScreen.onButtonDown(HighScoreScreen.this);
                        return true;
                    }

                    @Override
                    public final void touchUp(f0.InputEvent event, float x, float y, int pointer, int button) {
                        HighScoreScreen.setButtonsEnabled(HighScoreScreen.this, true);
                        // Buttons are shown again before resending; submitScore sets the SENDING
                        // title and loading shader once more.
                        HighScoreScreen.this.submitScore();
                        HighScoreScreen.onButtonUp(HighScoreScreen.this);
                    }
                });
                // The button is queued with postRunnable, so the stage is changed from the app's
                // runnable queue rather than inside the network callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        HighScoreScreen.this.stage.addActor(retryButton);
                    }
                });
            }
        };
        Gdx.net.sendHttpRequest(req, callback);
    }

    /**
     * Splits a server line on "&" and then on "=". "nickname=Ann&score=500&x" gives nickname=Ann
     * and score=500. "x" has no "=", so it throws and is skipped, as does "a=", whose empty value
     * split drops. Text after a second "=" is lost, a repeated key keeps its last value, and
     * nothing is URL-decoded.
     */
    public static Map<String, String> parseQuery(String query) {
        String[] pairs = query.split("&");
        Map<String, String> result = new HashMap<String, String>();
        for (String pair : pairs) {
            try {
                result.put(pair.split("=")[0], pair.split("=")[1]);
            } catch (ArrayIndexOutOfBoundsException e) {
                if (ZPinball.debugEnabled) e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Asks the server for the rank of the row with the given digest in listType. With showBest it
     * adds a "Your best" line; otherwise it moves offset near that rank and reloads the page.
     */
    public final void fetchPosition(String hash, boolean showBest, final String listType) {
        // A null digest (no best yet, or no digest made) only ends loading, with no request.
        if (hash == null) {
            this.isLoading = false;
            return;
        }
        // "current" stands for this session's submission; with none, the current list is just
        // reloaded.
        if (hash.compareTo("current") == 0) {
            if (this.scoreHash != null) {
                hash = this.scoreHash;
            } else {
                loadScores(this.mode);
                return;
            }
        }
        this.isLoading = true;
        r.HttpRequest req = new r.HttpRequest("GET");
        req.url = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("listtype", "position");
        params.put("field", String.valueOf(TableController.tableId));
        params.put("toplist", listType);
        params.put("hash", hash);
        params.put("scores_ver", "1");
        req.content = HttpParametersUtils.convertHttpParameters(params);

        r.HttpResponseListener callback = new r.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(r.HttpResponse resp) {
                InputStream is = ((c0.c.HttpClientResponse)resp).getResultAsStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                try {
                    String line;
                    // An empty reply ends loading with no change to the list.
                    if ((line = reader.readLine()) == null) {
                        HighScoreScreen.this.isLoading = false;
                        reader.close();
                        return;
                    }
                    if (showBest) {
                        x.BitmapFont buttonFont = HighScoreScreen.this.buttonStyle.font;
                        Label.LabelStyle bestStyle = new Label.LabelStyle();
                        bestStyle.fontColor = Color.WHITE;
                        bestStyle.font = buttonFont;
                        Label.LabelStyle rankStyle = new Label.LabelStyle();
                        Color rankColor = rankStyle.fontColor = Color.YELLOW;
                        rankStyle.font = buttonFont;
                        Label.LabelStyle nameStyle = new Label.LabelStyle();
                        nameStyle.fontColor = Color.GREEN;
                        nameStyle.font = buttonFont;
                        Label yourBestLabel = new Label("Your best:", bestStyle);
                        // The first reply line is the rank, shown as given, followed by ". ".
                        Label rankLabel = new Label(line + ". ", rankStyle);
                        Label nameLabel = new Label(ZPinball.bestNickname, nameStyle);
                        // The stored personal best is shown with thousands separators, in its own
                        // row below the list.
                        Label scoreLabel = new Label(HighScoreScreen.this.formatScore(ZPinball.bestScore), bestStyle);
                        yourBestLabel.setX(bestStyle.font.data.charWidth * 4.0F);
                        yourBestLabel.setY(HighScoreScreen.this.stage.viewport.worldHeight - HighScoreScreen.this.font.data.lineHeight * 21.0F);
                        rankLabel.setX(bestStyle.font.data.charWidth * 4.0F);
                        rankLabel.setY(HighScoreScreen.this.stage.viewport.worldHeight - HighScoreScreen.this.font.data.lineHeight * 22.0F);
                        nameLabel.setX(bestStyle.font.data.charWidth * 20.0F * ZPinball.scaleX);
                        nameLabel.setY(HighScoreScreen.this.stage.viewport.worldHeight - HighScoreScreen.this.font.data.lineHeight * 22.0F);
                        scoreLabel.setX(bestStyle.font.data.charWidth * 52.0F);
                        scoreLabel.setY(HighScoreScreen.this.stage.viewport.worldHeight - HighScoreScreen.this.font.data.lineHeight * 22.0F);
                        bestStyle.fontColor = rankColor;
                        // The four labels are queued as one runnable, so they appear together on
                        // the stage.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                HighScoreScreen.this.stage.addActor(yourBestLabel);
                                HighScoreScreen.this.stage.addActor(rankLabel);
                                HighScoreScreen.this.stage.addActor(nameLabel);
                                HighScoreScreen.this.stage.addActor(scoreLabel);
                            }
                        });
                    } else {
                        // Start the list a few rows above the player's position.
                        HighScoreScreen.this.offset = Integer.valueOf(line).intValue() - 7;
                        // Offset is the rank minus 7, so rank 20 gives offset 13: rows 14 to 28,
                        // with the player on the seventh row. Rank 3 gives -4, which loadScores
                        // clamps to 0. A reply that is not a number throws into the generic catch,
                        // and the list is not reloaded.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                HighScoreScreen.this.loadScores(HighScoreScreen.this.mode);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Loading ends and the reader is closed on every path except the early return
                // above, which does both itself.
                try {
                    HighScoreScreen.this.isLoading = false;
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void failed(Throwable exception) {
                HighScoreScreen.this.isLoading = false;
                Gdx.app.log("ZPinball", PixmapFormats.startBuilder("read global failed:")
                        .append(exception.getMessage()).toString());
            }
        };
        Gdx.net.sendHttpRequest(req, callback);
    }

    @Override
    public final void doRender(float delta) {
        // Adding 0.011 per frame covers the span from -25 to 25 in about 4546 frames before it
        // wraps.
        this.shaderTime = (float)(this.shaderTime + 0.011D);
        if (this.shaderTime > 25.0F) this.shaderTime = -25.0F;
        // Only compiled shaders get the time uniform; a failed program is left alone.
        if (this.backgroundShader.isCompiled) {
            this.backgroundShader.begin();
            this.backgroundShader.setTime(this.shaderTime);
            this.backgroundShader.end();
        }

        if (this.loadingShader.isCompiled) {
            this.loadingShader.begin();
            this.loadingShader.setTime(this.shaderTime);
            this.loadingShader.end();
        }
        Gdx.gl.glClearColor(0.2F, 0.1F, 0.1F, 1.0F);
        Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        this.batch.begin();
        // Only one of the two full-screen effects is drawn per frame: the loading effect while a
        // request is pending, otherwise the background.
        if (!this.isLoading) {
            this.backgroundRenderer.begin(3);
            this.backgroundRenderer.setColor(0.0F, 0.0F, 0.0F, 0.0F);
            // The background uses the camera-space rectangle from doResize, while the loading fill
            // uses raw pixel size.
            this.backgroundRenderer.rect(this.viewOrigin.x, this.viewOrigin.y, this.viewSize.x, this.viewSize.y);
            this.backgroundRenderer.end();
        } else {
            this.loadingRenderer.begin(3);
            this.loadingRenderer.setColor(0.0F, 0.0F, 0.0F, 0.0F);
            this.loadingRenderer.rect(0.0F, 0.0F, Gdx.graphics.width, Gdx.graphics.height);
            this.loadingRenderer.end();
        }
        this.batch.end();
        // The table renderer draws its frame after the shader background and before the stage, so
        // the stage's labels and buttons end up on top.
        ZPinball.renderer.renderFrame();

        // The stage gets neither act nor draw while loading, so no touch can reach a button until
        // the request finishes.
        if (this.stage != null && !this.isLoading) {
            this.stage.act(delta);
            try {
                this.stage.draw();
            } catch (Exception exception) {
                this.stage.batch.end();
                Gdx.app.log("ZPinball", "Exception in highscores draw");
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final void doResize(int width, int height) {
        // Uses the current graphics size, not the arguments, for the far corner; unproject then
        // turns both corners into camera coordinates in place.
        this.viewSize = new a0.Vector3(Gdx.graphics.width, Gdx.graphics.height, 0.0F);
        ZPinball.camera.unproject(this.viewOrigin);
        ZPinball.camera.unproject(this.viewSize);
        // The null checks matter because a resize can come before doShow or after doHide has
        // cleared the shaders.
        if (this.backgroundShader != null) {
            this.backgroundShader.begin();
            this.backgroundShader.setUniformf("resolution", width, height);
            this.backgroundShader.setUniformf("mouse", 0.5F, 0.5F);
            this.backgroundShader.end();
        }
        if (this.loadingShader != null) {
            this.loadingShader.begin();
            this.loadingShader.setUniformf("resolution", width, height);
            this.loadingShader.setUniformf("mouse", 0.5F, 0.5F);
            this.loadingShader.end();
        }
        if (this.stage != null) {
            m0.Viewport viewport = this.stage.viewport;
            if (viewport != null) {
                // The false argument tells the viewport update not to re-centre the camera.
                viewport.update(width, height, false);
            }
        }
    }

    /**
     * Adds the title and the six fixed buttons. Later actors draw on top, so the buttons sit over
     * the title.
     */
    public final void addButtonsTo(f0.Stage target) {
        target.addActor(this.titleLabel);
        target.addActor(this.backButton);
        target.addActor(this.statsButton);
        target.addActor(this.filterButton);
        target.addActor(this.nextButton);
        target.addActor(this.prevButton);
        target.addActor(this.topButton);
    }

    /**
     * With ads on, pauses table audio when sound is enabled and the app type is in range, then
     * shows the interstitial on the UI thread and ignores any error from it. Either way it returns
     * to the game after a restart, or to the main menu otherwise.
     */
    public static void showInterstitial(final HighScoreScreen screen) {
        if (MainMenuScreen.showAds) {
            if (ZPinball.soundEnabled) {
                if (r.ApplicationType.inRange(1, 6)) {
                    if (ZPinball.musicEnabled) TableController.pauseMusic(TableController.backgroundMusic);
                    if (TableController.ambientSound != null) TableController.ambientSound.pause();
                    if (TableController.multiballMusic != null) TableController.multiballMusic.pause();
                }
            }
            AndroidLauncher launcher = ZPinball.launcher;
            launcher.logEvent("Adds", "interstial show");
            try {
                launcher.runOnUiThread(new ShowInterstitialRunnable(launcher));
            } catch (Exception ex) {}
        }
        screen.game.setScreen((ScoreTracker.restarted) ? screen.game : screen.game.mainMenu);
    }

    /**
     * Groups digits by three with commas: 1234567 becomes "1,234,567". Other symbols come from the
     * default locale, and a long never shows a fraction.
     */
    public final String formatScore(long score) {
        BigDecimal bigDecimal = new BigDecimal(score);
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat formatter = new DecimalFormat("###,###.##", otherSymbols);
        System.out.println(formatter.format(bigDecimal.longValue()));
        return formatter.format(bigDecimal.longValue());
    }

    /**
     * Called after the nickname entry in submit mode: sends the unsent score, or just shows the
     * list when there is none.
     */
    public final void onNickNameEntered() {
        if (ScoreTracker.hasUnsentScore) {
            submitScore();
        } else {
            loadScores(this.mode);
        }
    }

    // Shows the given page (pageSize rows each) of the current list.
    public final void selectPage(int page) {
        // Pages count from 0, so page 2 gives offset 30 and shows ranks 31 to 45.
        this.offset = page * this.pageSize;
        loadScores(this.mode);
    }

    /**
     * Called when a RETRY button is pressed; it delegates to TableController.raiseDropTargets.
     */
    public static void onButtonDown(HighScoreScreen screen) {
        TableController.raiseDropTargets();
    }

    /**
     * Called after a RETRY button's action; it delegates to TableController.resetDropTargets.
     */
    public static void onButtonUp(HighScoreScreen screen) {
        TableController.resetDropTargets();
    }

    @Override
    public final void doPause() {}

    @Override
    public final void doResume() {}

    @Override
    public final void doHide() {
        // The batch's shader is cleared before the shaders are disposed. Then the stage, shaders
        // and batch are disposed and nulled, so the next doShow builds everything fresh.
        if (this.batch != null) this.batch.setShader(null);
        if (this.stage != null) {
            this.stage.dispose();
            this.stage = null;
        }
        if (this.backgroundShader != null) {
            this.backgroundShader.dispose();
            this.backgroundShader = null;
        }
        if (this.loadingShader != null) {
            this.loadingShader.dispose();
            this.loadingShader = null;
        }
        if (this.batch != null) {
            this.batch.dispose();
            this.batch = null;
        }

        if (this.backgroundShader != null) this.backgroundShader.dispose();
        if (this.loadingShader != null) this.loadingShader.dispose();
        // Nulling the buttons makes doShow create new ones and attach fresh listeners to them.
        this.backButton = null;
        this.statsButton = null;
        this.nextButton = null;
        this.prevButton = null;
        this.filterButton = null;
        this.topButton = null;
        if (this.backgroundRenderer != null) this.backgroundRenderer.dispose();
        if (this.loadingRenderer != null) this.loadingRenderer.dispose();
        if (this.titleLabel != null) this.titleLabel = null;
        // The font is disposed last, after every label and button that used it has been dropped
        // with the stage.
        if (this.font != null) {
            this.font.dispose();
            this.font = null;
        }
    }
}
