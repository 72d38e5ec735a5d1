package app.game;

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

public final class HighScoreScreen extends r.f implements r.n_2 {
    public static boolean sendOk = true;

    // Set once a game has been started in this run; Retry Submit is offered only before that.
    public static boolean gameStarted;

    // Set by the stats panel so that the next BACK press reloads the list instead of leaving.
    public boolean pendingRefresh;

    public x.b_2 font;

    public boolean spareFlag;

    public y.m_2 backgroundRenderer;

    public y.m_2 loadingRenderer;

    public TextButton.TextButtonStyle buttonStyle;

    public String date;

    public String note;

    public String scoreHash;

    public String vertexShader;

    public String loadingVertexShader;

    public String backgroundFragment;

    public String loadingFragment;

    public ShaderProgram backgroundShader;

    public ShaderProgram loadingShader;

    public x.g_2 batch;

    public boolean isLoading;

    public PinballInputAdapter screen = null;

    public ArrayList scores = new ArrayList();

    public TextButton backButton = null;

    public TextButton statsButton = null;

    public TextButton nextButton = null;

    public TextButton prevButton = null;

    public TextButton weeklyButton = null;

    public TextButton topButton = null;

    public Label titleLabel = null;

    public int mode = 0;

    public int offset = 0;

    public float time = -25.0F;

    public int pageSize = 15;

    public a0.k_2 viewOrigin = new a0.k_2(0.0F, 0.0F, 0.0F);

    public a0.k_2 viewSize = new a0.k_2(0.0F, 0.0F, 0.0F);

    public ZPinball game;

    public HighScoreScreen(ZPinball game) {
        this.game = game;
    }

    @Override
    public final void b0() {
        boolean debugGpu = ZPinball.debugGpu;
        if (debugGpu) Gdx.b_4.j("ZPinball:ZHighScores", "show");
        this.vertexShader = (new t.i_2(Gdx.f.c, "graphics/vertex.glsl", 2))
                .j();
        this.backgroundFragment = ZPinball.prefs.f(PixmapFormats.startBuilder("hs-shader").append(TableController.tableId).toString());
        if (this.backgroundFragment.isEmpty()) this.backgroundFragment = (
                (TableController.tableId == 6) ?
                        new t.i_2(Gdx.f.c, "graphics/hs-shader6.glsl", 2) :
                        (TableController.tableId == 5) ?
                                new t.i_2(Gdx.f.c, "graphics/hs-shader5.glsl", 2) :
                                (TableController.tableId == 4) ?
                                        new t.i_2(Gdx.f.c, "graphics/hs-shader4.glsl", 2) :
                                        (TableController.tableId == 3) ?
                                                new t.i_2(Gdx.f.c, "graphics/hs-shader3.glsl", 2) :
                                                (TableController.tableId == 2) ?
                                                        new t.i_2(Gdx.f.c, "graphics/hs-shader2.glsl", 2) :
                                                        (TableController.tableId == 1) ?
                                                                new t.i_2(Gdx.f.c, "graphics/hs-shader1.glsl", 2) :
                                                                new t.i_2(Gdx.f.c, "graphics/dark_waves.glsl", 2))
                .j();
        float frameTime = ZPinball.frameTime;
        this.loadingVertexShader = new t.i_2(Gdx.f.c, "graphics/vertex.glsl", 2).j();
        this.loadingFragment = (new t.i_2(Gdx.f.c, "graphics/loading_frag.glsl", 2)).j();
        this.batch = new x.g_2();
        this.backgroundShader = new ShaderProgram(this.vertexShader, this.backgroundFragment);
        this.loadingShader = new ShaderProgram(this.loadingVertexShader, this.loadingFragment);
        if (this.backgroundShader.b) {
            this.backgroundRenderer = new y.m_2(10, this.backgroundShader);
            if (debugGpu) Gdx.b_4.j("ZPinball:ZHighScores", "shader is compiled");
            this.backgroundShader.c();
            this.backgroundShader.z("resolution", Gdx.c_3.b_4, Gdx.c_3.c_3);
            this.backgroundShader.z("mouse", 0.5F, 0.5F);
            this.backgroundShader.j();
        } else {
            this.backgroundRenderer = new y.m_2(10, (ShaderProgram)null);
            Gdx.b_4.j("ZPinball:ZHighScores", "shader is NOT compiled");
        }
        if (this.loadingShader.b) {
            this.loadingRenderer = new y.m_2(10, this.loadingShader);
            if (debugGpu) Gdx.b_4.j("ZPinball:ZHighScores", "shader2 is compiled");
            this.loadingShader.c();
            this.loadingShader.z("resolution", Gdx.c_3.b_4, Gdx.c_3.c_3);
            this.loadingShader.z("mouse", 0.5F, 0.5F);
            this.loadingShader.j();
        } else {
            this.loadingRenderer = new y.m_2(10, (ShaderProgram)null);
            Gdx.b_4.j("ZPinball:ZHighScores", "shader2 is NOT compiled");
        }
        ZPinball.setCameraZoom(false);
        this.game.updateLayout();
        this.offset = 0;
        if (MainMenuScreen.showAds) ((AndroidLauncher)ZPinball.launcher).hideAds();
        Gdx.e.A = true;
        if (this.screen == null) {
            if (this.font == null) {
                t.i_2 fontFile = new t.i_2(Gdx.f.c, "graphics/Deathblood.fnt", 2);
                t.i_2 fontImage = new t.i_2(Gdx.f.c, "graphics/Deathblood_0.png", 2);
                this.font = new x.b_2(fontFile, fontImage);
            }
            this.font.a.i(ZPinball.scaleX * 0.37F, ZPinball.scaleY * 0.37F);
            if (this.buttonStyle == null) {
                this.buttonStyle = new TextButton.TextButtonStyle();
            }
            Skin skin = new Skin();
            skin.e(ZPinball.renderer.textureCache);
            this.buttonStyle.up = skin.f("button_up");
            this.buttonStyle.down = skin.f("button_down");
            this.buttonStyle.up.i(ZPinball.scaleX * 350.0F);
            this.buttonStyle.down.i(ZPinball.scaleX * 350.0F);
            this.buttonStyle.up.c(ZPinball.scaleY * 150.0F);
            this.buttonStyle.down.c(ZPinball.scaleY * 150.0F);
            this.buttonStyle.font = this.font;
            this.buttonStyle.fontColor = Color.i("ff2222");
            this.buttonStyle.pressedOffsetY = 10.0F;
            this.font.j();
            Label.LabelStyle titleStyle = new Label.LabelStyle();
            titleStyle.b = Color.i("00bbbb");
            titleStyle.a = this.buttonStyle.font;
            if (this.titleLabel == null) {
                this.titleLabel = new Label(TableController.currentTable.name, titleStyle);
            }
            this.screen = new PinballInputAdapter(this);
            this.titleLabel.D(ZPinball.scaleX * 10.0F);
            this.titleLabel.E(this.screen.a.c - this.font.a.h * 2.0F);
            this.screen.B(this.titleLabel);
            if (this.statsButton == null)
                (this.statsButton = new TextButton("STATS", this.buttonStyle)).l(new ScoreTouchListener(this));
            TextButton text = this.statsButton;
            text.y(this.screen.a.b / 2.0F - text.l / 2.0F, this.screen.a.c / 2.0F - this.font.a.h * 16.0F);
            if (this.topButton == null)
                (this.topButton = new TextButton("TOP", this.buttonStyle)).l(new ResetTouchListener(this));
            text = this.topButton;
            text.y(this.screen.a.b / 2.0F - this.statsButton.l / 2.0F, this.screen.a.c / 2.0F - this.font.a.h * 13.0F);
            if (this.backButton == null)
                (this.backButton = new TextButton("BACK", this.buttonStyle)).l(new ToggleTouchListener(this));
            text = this.backButton;
            text.y(this.screen.a.b - text.l, this.screen.a.c / 2.0F - this.font.a.h * 16.0F);
            if (this.nextButton == null)
                (this.nextButton = new TextButton("-------->", this.buttonStyle)).l(new ScrollDownDragListener(this));
            text = this.nextButton;
            text.y(this.screen.a.b - text.l, this.screen.a.c / 2.0F - this.font.a.h * 13.0F);
            if (this.prevButton == null)
                (this.prevButton = new TextButton("<--------", this.buttonStyle)).l(new ScrollUpDragListener(this));
            this.prevButton.y(0.0F, this.screen.a.c / 2.0F - this.font.a.h * 13.0F);
            if (this.weeklyButton == null)
                (this.weeklyButton = new TextButton("Weekly", this.buttonStyle)).l(new ScoreFilterListener(this));
            this.weeklyButton.y(0.0F, this.screen.a.c / 2.0F - this.font.a.h * 16.0F);
            addButtonsTo(this.screen);
            Gdx.e.f(this.screen);
            if (MainMenuScreen.showAds) {
                ((AndroidLauncher)ZPinball.launcher).loadInterstitial();
            }
        } else {
            Gdx.e.f(this.screen);
        }
    }

    public static void fetchTimeLeftScores(HighScoreScreen screen, String header, String listType) {
        screen.isLoading = true;
        r.j_2 req = new r.j_2("GET");
        req.b = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("listtype", "timeleft");
        params.put("field", String.valueOf(TableController.tableId));
        params.put("toplist", listType);
        params.put("scores_ver", "1");
        req.d = HttpParametersUtils.b(params);
        float f = ZPinball.frameTime;
        LineReaderTask callback = new LineReaderTask(screen, header);
        Gdx.g.a(req, callback);
    }

    public static void fetchWeeklyTop3(final int tableId) {
        final List topScores = new ArrayList();
        r.j_2 req = new r.j_2("GET");
        req.b = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("field", String.valueOf(tableId));
        params.put("toplist", "weekly");
        params.put("offset", "0");
        params.put("amount", String.valueOf(3));
        params.put("scores_ver", "1");
        req.d = HttpParametersUtils.b(params);
        r.l_2 callback = new r.l_2() {
            @Override
            public final void a(r.k_2 resp) {
                InputStream is = ((c0.c.a_2)resp).a();
                String output = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                try {
                    StringBuffer buffer = new StringBuffer();
                    int ctr = 0;
                    String line;
                    while ((line = reader.readLine()) != null && ctr < 3) {
                        String trim = line.trim();
                        topScores.add(HighScoreScreen.parseQuery(trim));
                        float f = ZPinball.frameTime;
                        ctr++;
                    }
                    for (int i = 0; i < topScores.size(); i++) {
                        buffer
                                .append((
                                        (String)((Map)topScores.get(i)).get("nickname")).replaceAll("[^A-Za-z0-9()\\[\\]]", ""))
                                .append(" ")
                                .append((String)((Map)topScores.get(i))
                                        .get("score"))
                                .append("  ");
                    }
                    output = buffer.toString();
                    ZPinball.prefs.j(MainMenuScreen.tableName(tableId) + "top3", output);
                    ZPinball.prefs.b();
                    MainMenuScreen.startPending = true;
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
            public final void b(Throwable exception) {
                Gdx.b_4.j("ZPinball:ZHighScores", PixmapFormats.startBuilder("read failed:")
                        .append(exception.getMessage()).toString());
            }
        };
        Gdx.g.a(req, callback);
    }

    public final void loadScores(int mode) {
        final String header;
        if (this.offset < 0) this.offset = 0;
        this.isLoading = true;
        this.mode = mode;
        this.batch.z(this.loadingShader);
        this.titleLabel.M("       --- LOADING --- ");
        String field = "today";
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
        this.screen.E();
        addButtonsTo(this.screen);
        this.nextButton.g = 2;
        this.prevButton.g = 2;
        r.j_2 req = new r.j_2("GET");
        req.b = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("field", String.valueOf(TableController.tableId));
        params.put("toplist", field);
        params.put("offset", String.valueOf(this.offset));
        params.put("amount", String.valueOf(this.pageSize));
        params.put("scores_ver", "1");
        req.d = HttpParametersUtils.b(params);
        ScoreReadCallback callback = new ScoreReadCallback(this, header, field, mode);
        Gdx.g.a(req, callback);
    }

    public static void setButtonsEnabled(HighScoreScreen screen, boolean enabled) {
        if (screen.nextButton != null) screen.nextButton.h = enabled;
        if (screen.prevButton != null) screen.prevButton.h = enabled;
        if (screen.statsButton != null) screen.statsButton.h = enabled;
        if (screen.weeklyButton != null) screen.weeklyButton.h = enabled;
        if (screen.topButton != null) screen.topButton.h = enabled;
    }

    public static String typeToLetter(HighScoreScreen screen, String type) {
        return type.compareTo("0") == 0 ? "a" : (type.compareTo("1") == 0 ? "d" : (type.compareTo("5") == 0 ? "i" : ""));
    }

    public final void submitScore() {
        ShaderProgram shader = this.loadingShader;
        if (shader.b) this.batch.z(shader);
        this.titleLabel.M("       --- SENDING --- ");
        if (ScoreTracker.hasUnsentScore) ZPinball.totalScore += ScoreTracker.score;
        t.r_2 prefs = ZPinball.prefs;
        String totalKey = TableController.tableId + "totalpoints";
        long total = ZPinball.totalScore;
        prefs.a();
        prefs.b.putLong(totalKey, total);
        ZPinball.prefs.b();
        ScoreTracker.hasUnsentScore = false;
        r.j_2 req = new r.j_2("POST");
        req.b = "https://scores.example/pinball/writehighscore2.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gamemode", "0");
        params.put("field", String.valueOf(TableController.tableId));
        if (ZPinball.playerName.isEmpty()) ZPinball.playerName = "noname";
        params.put("nickname", ZPinball.playerName);
        params.put("score", String.valueOf(ScoreTracker.score));
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        this.date = "" + calendar.getTime();
        // The submission is signed with an MD5 of the salt, the date and the score.
        String hashInput = PixmapFormats.startBuilder("SCORE_SALT_PLACEHOLDER").append(this.date).append(ScoreTracker.score).toString();
        String ret = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(hashInput.getBytes());
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < bytes.length; i++)
                hex.append(Integer.toHexString(bytes[i] & 0xFF | 0x100)
                        .substring(1, 3));
            ret = hex.toString();
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {}
        float f = ZPinball.frameTime;
        this.scoreHash = ret;
        params.put("hash", ret);
        params.put("dateposted", this.date);
        params.put("type", String.valueOf(0));
        params.put("uniqueid", this.game.uniqueId);
        params.put("version", this.game.version);
        params.put("scores_ver", "1");
        req.d = HttpParametersUtils.b(params);
        r.l_2 callback = new r.l_2() {
            @Override
            public final void a(r.k_2 resp) {
                float f = ZPinball.frameTime;
                c0.c.a_2 response = (c0.c.a_2)resp;
                if (response.b.a == 200) {
                    Gdx.b_4.j("ZPinball:ZHighScores", "Send ok");
                    HighScoreScreen.sendOk = true;
                } else {
                    Gdx.b_4.j("ZPinball:ZHighScores", PixmapFormats.startBuilder("Send fail, statusCode:")
                            .append(response.b.a).toString());
                    HighScoreScreen.sendOk = false;
                    b(new Throwable());
                    return;
                }
                if (ScoreTracker.score > ZPinball.bestScore) {
                    ZPinball.bestScore = ScoreTracker.score;
                    ZPinball.bestHash = HighScoreScreen.this.scoreHash;
                    ZPinball.bestNickname = ZPinball.playerName;
                    ZPinball.prefs.j("nick", ZPinball.playerName);
                    ZPinball.prefs.j(TableController.tableId + "bestnick", ZPinball.bestNickname);
                    ZPinball.prefs.j(TableController.tableId + "besthash", ZPinball.bestHash);
                    t.r_2 prefs = ZPinball.prefs;
                    String bestKey = TableController.tableId + "bestscore";
                    long best = ZPinball.bestScore;
                    prefs.a();
                    prefs.b.putLong(bestKey, best);
                    ZPinball.prefs.b();
                }
                HighScoreScreen.fetchWeeklyTop3(TableController.tableId);

                HighScoreScreen.this.mode = 0;
                HighScoreScreen.this.fetchPosition(HighScoreScreen.this.scoreHash, false, "today");
            }

            @Override
            public final void b(Throwable exception) {
                Gdx.b_4.j("ZPinball:ZHighScores", "send failed");
                HighScoreScreen.sendOk = false;
                HighScoreScreen.this.titleLabel.M("Send failed, please check network connection and retry");
                Gdx.b_4.j("ZPinball:ZHighScores", "send failed2");
                setButtonsEnabled(HighScoreScreen.this, false);
                TextButton retryButton = new TextButton("RETRY", HighScoreScreen.this.buttonStyle);
                retryButton.y(HighScoreScreen.this.screen.a.b / 2.0F - retryButton.l / 2.0F, HighScoreScreen.this.screen.a.c / 2.0F - HighScoreScreen.this.font.a.h * 16.0F);
                retryButton.l(new f0.g_2() {
                    @Override
                    public final boolean i(f0.f event, float x, float y, int pointer, int button) {
                        HighScoreScreen.retryGame(HighScoreScreen.this);
                        return true;
                    }

                    @Override
                    public final void k(f0.f event, float x, float y, int pointer, int button) {
                        float f = ZPinball.frameTime;
                        HighScoreScreen.setButtonsEnabled(HighScoreScreen.this, true);
                        HighScoreScreen.this.submitScore();
                        HighScoreScreen.continueGame(HighScoreScreen.this);
                    }
                });
                Gdx.b_4.b(new Runnable() {
                    @Override
                    public final void run() {
                        HighScoreScreen.this.screen.B(retryButton);
                    }
                });
            }
        };
        Gdx.g.a(req, callback);
    }

    public static Map<String, String> parseQuery(String query) {
        String[] arrayOfString = query.split("&");
        float f = ZPinball.frameTime;
        Map<String, String> query_pairs = new HashMap<String, String>();
        for (String value : arrayOfString) {
            float f2 = ZPinball.frameTime;
            try {
                query_pairs.put(value.split("=")[0], value.split("=")[1]);
            } catch (ArrayIndexOutOfBoundsException e) {
                if (ZPinball.debugEnabled) e.printStackTrace();
            }
        }
        return query_pairs;
    }

    public final void fetchPosition(String hash, boolean screen, final String listType) {
        if (hash == null) {
            this.isLoading = false;
            return;
        }
        if (hash.compareTo("current") == 0) {
            if (this.scoreHash != null) {
                hash = this.scoreHash;
            } else {
                loadScores(this.mode);
                return;
            }
        }
        this.isLoading = true;
        r.j_2 req = new r.j_2("GET");
        req.b = "https://scores.example/pinball/readhighscores3.php";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("listtype", "position");
        params.put("field", String.valueOf(TableController.tableId));
        params.put("toplist", listType);
        params.put("hash", hash);
        params.put("scores_ver", "1");
        req.d = HttpParametersUtils.b(params);

        float frameTime = ZPinball.frameTime;
        final boolean i_screen = screen;
        r.l_2 callback = new r.l_2() {
            @Override
            public final void a(r.k_2 resp) {
                InputStream is = ((c0.c.a_2)resp).a();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                try {
                    String line;
                    if ((line = reader.readLine()) == null) {
                        HighScoreScreen.this.isLoading = false;
                        reader.close();
                        return;
                    }
                    float frameTime = ZPinball.frameTime;
                    if (i_screen) {
                        x.b_2 buttonFont = HighScoreScreen.this.buttonStyle.font;
                        Label.LabelStyle bestStyle = new Label.LabelStyle();
                        bestStyle.b = Color.E;
                        bestStyle.a = buttonFont;
                        Label.LabelStyle rankStyle = new Label.LabelStyle();
                        Color rankColor = rankStyle.b = Color.x;
                        rankStyle.a = buttonFont;
                        Label.LabelStyle nameStyle = new Label.LabelStyle();
                        nameStyle.b = Color.q;
                        nameStyle.a = buttonFont;
                        Label yplabel = new Label("Your best:", bestStyle);
                        Label rplabel = new Label(line + ". ", rankStyle);
                        Label nlabel = new Label(ZPinball.bestNickname, nameStyle);
                        Label slabel = new Label(HighScoreScreen.this.formatScore(ZPinball.bestScore), bestStyle);
                        yplabel.D(bestStyle.a.a.q * 4.0F);
                        yplabel.E(HighScoreScreen.this.screen.a.c - HighScoreScreen.this.font.a.h * 21.0F);
                        rplabel.D(bestStyle.a.a.q * 4.0F);
                        rplabel.E(HighScoreScreen.this.screen.a.c - HighScoreScreen.this.font.a.h * 22.0F);
                        nlabel.D(bestStyle.a.a.q * 20.0F * ZPinball.scaleX);
                        nlabel.E(HighScoreScreen.this.screen.a.c - HighScoreScreen.this.font.a.h * 22.0F);
                        slabel.D(bestStyle.a.a.q * 52.0F);
                        slabel.E(HighScoreScreen.this.screen.a.c - HighScoreScreen.this.font.a.h * 22.0F);
                        bestStyle.b = rankColor;
                        Gdx.b_4.b(new Runnable() {
                            @Override
                            public final void run() {
                                HighScoreScreen.this.screen.B(yplabel);
                                HighScoreScreen.this.screen.B(rplabel);
                                HighScoreScreen.this.screen.B(nlabel);
                                HighScoreScreen.this.screen.B(slabel);
                            }
                        });
                    } else {
                        // Start the list a few rows above the player's position.
                        HighScoreScreen.this.offset = Integer.valueOf(line).intValue() - 7;
                        Gdx.b_4.b(new Runnable() {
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
                try {
                    HighScoreScreen.this.isLoading = false;
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void b(Throwable exception) {
                HighScoreScreen.this.isLoading = false;
                Gdx.b_4.j("ZPinball", PixmapFormats.startBuilder("read global failed:")
                        .append(exception.getMessage()).toString());
            }
        };
        Gdx.g.a(req, callback);
    }

    @Override
    public final void g(float delta) {
        this.time = (float)(this.time + 0.011D);
        if (this.time > 25.0F) this.time = -25.0F;
        if (this.backgroundShader.b) {
            this.backgroundShader.c();
            this.backgroundShader.u(this.time);
            this.backgroundShader.j();
        }

        if (this.loadingShader.b) {
            this.loadingShader.c();
            this.loadingShader.u(this.time);
            this.loadingShader.j();
        }
        Gdx.h.glClearColor(0.2F, 0.1F, 0.1F, 1.0F);
        Gdx.h.glClear(16384);
        this.batch.c();
        if (!this.isLoading) {
            this.backgroundRenderer.c(3);
            this.backgroundRenderer.o(0.0F, 0.0F, 0.0F, 0.0F);
            this.backgroundRenderer.k(this.viewOrigin.a, this.viewOrigin.b_4, this.viewSize.a, this.viewSize.b_4);
            this.backgroundRenderer.f();
        } else {
            this.loadingRenderer.c(3);
            this.loadingRenderer.o(0.0F, 0.0F, 0.0F, 0.0F);
            this.loadingRenderer.k(0.0F, 0.0F, Gdx.c_3.b_4, Gdx.c_3.c_3);
            this.loadingRenderer.f();
        }
        this.batch.l();
        ZPinball.renderer.renderFrame();

        if (this.screen != null && !this.isLoading) {
            this.screen.A(delta);
            try {
                this.screen.G();
            } catch (Exception exception) {
                ((x.g_2) this.screen.b).l();
                Gdx.b_4.j("ZPinball", "Exception in highscores draw");
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final void l(int width, int height) {
        this.viewSize = new a0.k_2(Gdx.c_3.b_4, Gdx.c_3.c_3, 0.0F);
        ZPinball.camera.b(this.viewOrigin);
        ZPinball.camera.b(this.viewSize);
        if (this.backgroundShader != null) {
            this.backgroundShader.c();
            this.backgroundShader.z("resolution", width, height);
            this.backgroundShader.z("mouse", 0.5F, 0.5F);
            this.backgroundShader.j();
        }
        if (this.loadingShader != null) {
            this.loadingShader.c();
            this.loadingShader.z("resolution", width, height);
            this.loadingShader.z("mouse", 0.5F, 0.5F);
            this.loadingShader.j();
        }
        if (this.screen != null) {
            m0.a_2 viewport = this.screen.a;
            if (viewport != null) {
                viewport.b(width, height, false);
            }
        }
    }

    public final void addButtonsTo(f0.h_2 target) {
        target.B(this.titleLabel);
        target.B(this.backButton);
        target.B(this.statsButton);
        target.B(this.weeklyButton);
        target.B(this.nextButton);
        target.B(this.prevButton);
        target.B(this.topButton);
    }

    public static void showInterstitial(final HighScoreScreen cp) {
        float f = ZPinball.frameTime;
        if (MainMenuScreen.showAds) {
            if (ZPinball.soundEnabled) {
                if (r.a_2.a(1, 6)) {
                    if (ZPinball.musicEnabled) TableController.pauseMusic(TableController.backgroundMusic);
                    if (TableController.ambientSound != null) TableController.ambientSound.c();
                    if (TableController.multiballMusic != null) TableController.multiballMusic.c();
                }
            }
            AndroidLauncher launcher = (AndroidLauncher)ZPinball.launcher;
            launcher.logEvent("Adds", "interstial show");
            try {
                launcher.runOnUiThread(new ShowInterstitialRunnable(launcher));
            } catch (Exception ex) {}
        }
        cp.game.d((ScoreTracker.restarted) ? cp.game : cp.game.mainMenu);
    }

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
        this.offset = page * this.pageSize;
        loadScores(this.mode);
    }

    public static void retryGame(HighScoreScreen screen) {
        TableController.raiseDropTargets();
    }

    public static void continueGame(HighScoreScreen screen) {
        TableController.resetDropTargets();
    }

    @Override
    public final void h() {}

    @Override
    public final void k() {}

    @Override
    public final void z() {
        float f = ZPinball.frameTime;
        if (this.batch != null) this.batch.z((ShaderProgram)null);
        if (this.screen != null) {
            this.screen.a();
            this.screen = null;
        }
        if (this.backgroundShader != null) {
            this.backgroundShader.a();
            this.backgroundShader = null;
        }
        if (this.loadingShader != null) {
            this.loadingShader.a();
            this.loadingShader = null;
        }
        if (this.batch != null) {
            this.batch.a();
            this.batch = null;
        }

        if (this.backgroundShader != null) this.backgroundShader.a();
        if (this.loadingShader != null) this.loadingShader.a();
        this.backButton = null;
        this.statsButton = null;
        this.nextButton = null;
        this.prevButton = null;
        this.weeklyButton = null;
        this.topButton = null;
        if (this.backgroundRenderer != null) this.backgroundRenderer.a();
        if (this.loadingRenderer != null) this.loadingRenderer.a();
        if (this.titleLabel != null) this.titleLabel = null;
        if (this.font != null) {
            this.font.a();
            this.font = null;
        }
    }
}
