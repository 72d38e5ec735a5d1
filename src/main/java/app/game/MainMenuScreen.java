package app.game;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.physics.box2d.Body;

import app.billing.LaunchTask;
import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.android.AndroidLauncher;
import fi.ralberel.zpinball.android.InventoryLoader;

/**
 * Main menu screen. stage and tableStage are static, so a newly built menu replaces the ones every
 * other instance refers to.
 */
public final class MainMenuScreen extends r.f implements r.n_2
{
    public h0.u_2 adsButton;
    public ZPinball game;
    public h0.u_2.a_2 buttonStyle;
    public h0.u_2 startButton;
    public h0.u_2 exitButton;
    public h0.u_2 retrySubmitButton;
    public h0.g_2.a_2 tableListStyle;
    public y.l_2 grayscaleShader;
    public y.l_2 loadingShader;
    public String message = "";
    public String adsText;
    public MenuLabel titleLabel;
    public static MenuStage stage;
    public h0.s_2 tableList;

    public static boolean startPending;
    public static boolean changeTablePending;
    public static boolean showAds = true;
    public String textMessage = "";
    public static float scrollSpeed = 3.0F;
    public static float unitWidth;
    public static float unitHeight;

    public MainMenuScreen(final ZPinball g)
    {
        this.game = g;
        // The message is stored per table id and defaults to empty. An empty message makes
        // updateMessage scroll the table name instead.
        textMessage = ZPinball.prefs.getString("textMessage" + TableController.tableId, "");
        scrollSpeed = ZPinball.prefs.prefs.getFloat("scrollSpeed", 3.0F);
        buildUi();
    }

    public static String vertexShaderSource;
    public static String blackWhiteShaderSource;
    public static String loadingShaderSource;

    public h0.o_2 buttonAtlas;

    public x.b_2 skin;
    public static ScrollPanel tableStage;

    /**
     * Logger text is cleared and the overlay call runs even when the renderer is not ready. Only
     * the resume steps below wait for GameRenderer.ready.
     */
    public static void startGame(final MainMenuScreen o)
    {
        TableController.logger.text = "";

        GameRenderer.stage.c(ZPinball.renderer.overlay, ScoreTracker.bonusActive);

        if (!GameRenderer.ready) return;

        o.game.d(o.game);
        TableController.continueGame();

        h0.x_2.e.A = true;
    }

    /**
     * Shader sources are static and read once per process. Shader objects, skin and button style
     * are per instance and built only when still null, so calling this again reuses them.
     */
    public final void buildUi()
    {
        if (vertexShaderSource == null)
        {
            vertexShaderSource =
                    new t.i_2(h0.x_2.f.c, "graphics/vertex.glsl", 2).j();
        }

        if (blackWhiteShaderSource == null)
        {
            blackWhiteShaderSource =
                    new t.i_2(h0.x_2.f.c, "graphics/blackwhite.glsl", 2).j();
        }

        if (loadingShaderSource == null)
        {
            loadingShaderSource =
                    new t.i_2(h0.x_2.f.c, "graphics/loading_frag.glsl", 2).j();
        }

        if (grayscaleShader == null)
        {
            grayscaleShader = new y.l_2(vertexShaderSource, blackWhiteShaderSource);
        }

        if (loadingShader == null)
        {
            loadingShader = new y.l_2(vertexShaderSource, loadingShaderSource);
        }

        if (ZPinball.debugGpu) h0.x_2.b_4.j("ZMainMenu", grayscaleShader.b
                ? "shader is compiled" : "shader is NOT compiled");

        if (skin == null)
        {
            skin = new x.b_2(new t.i_2(h0.x_2.f.c,
                                       "graphics/Deathblood.fnt", 2),
                             new t.i_2(h0.x_2.f.c,
                                       "graphics/Deathblood_0.png", 2));
        }

        if (buttonStyle == null)
        {
            buttonStyle = new h0.u_2.a_2();
        }

        // unitWidth and unitHeight are static and shared with every instance. For example, scaleX
        // 1.5 gives unitWidth 1.2.
        unitWidth = ZPinball.scaleX * .8f;
        unitHeight = ZPinball.scaleY * .80f;

        skin.a.i(unitWidth, unitHeight);
        skin.j();

        buttonStyle.font = skin;
        buttonStyle.fontColor = w.b_2.i("ff2222");
        buttonStyle.pressedOffsetY = 10;
        buttonAtlas = new h0.o_2();
        buttonAtlas.e(ZPinball.renderer.textureCache);
        buttonStyle.up = buttonAtlas.f("button_up");
        buttonStyle.down = buttonAtlas.f("button_down");
        // Buttons are 550 by 150 scaled units. With scaleX 2 the width is 1100.
        buttonStyle.up.i(ZPinball.scaleX * 550f);
        buttonStyle.down.i(ZPinball.scaleX * 550f);
        buttonStyle.up.c(ZPinball.scaleY * 150f);
        buttonStyle.down.c(ZPinball.scaleY * 150f);

        tableListStyle = new h0.g_2.a_2();

        tableListStyle.b = w.b_2.E;

        tableListStyle.a = skin;

        final h0.v_2.e_2 style = new h0.v_2.e_2();
        style.b = tableListStyle.b;
        style.a = tableListStyle.a;

        titleLabel = new MenuLabel(message, style);
        titleLabel.C(new x.d(skin, message).b);
        titleLabel.x(skin.a.i);
        titleLabel.D(10f);
        titleLabel.E(game.labelAlignment);
        titleLabel.x(skin.a.h);

        startButton = new h0.u_2("Start", buttonStyle);
        if (ScoreTracker.gameActive)
            this.startButton.m0("Continue");
        else
            this.startButton.m0("Start");

        // endless pulse on the start button
        final g0.a_2 fadeIn = h0.q_2.i(.4f);
        final g0.b_2 stepAction = (g0.b_2) h0.q_2.a(g0.b_2.class);
        stepAction.e = 1.0F;
        final g0.a_2 fadeAction = (g0.a_2) h0.q_2.a(g0.a_2.class);
        fadeAction.j = 0.0F;
        fadeAction.d = .4f;
        fadeAction.f = null;
        final g0.f sequence = h0.q_2.p(fadeIn, stepAction, fadeAction, new AlwaysTrueCondition());
        final g0.e_2 repeatAction = (g0.e_2) h0.q_2.a(g0.e_2.class);
        repeatAction.e = -1;
        repeatAction.d = sequence;
        startButton.k(repeatAction);

        // An active game is resumed. Otherwise ScoreTracker.frozen reloads the current table, and
        // the last branch starts a fresh game.
        startButton.l(new i0.e_2()
        {
            @Override
            public void l(final f0.f actor, final float x)
            {
                HighScoreScreen.gameStarted = true;

                if (ScoreTracker.gameActive)
                {
                    startGame(MainMenuScreen.this);
                    return;
                }

                TableController.showMessage("Preparing Table", 1500);

                if (ScoreTracker.frozen)
                {
                    TableController.changeTable(TableController.tableId, true);
                }
                else
                {
                    // This returns silently, after "Preparing Table" has already been shown.
                    if (!GameRenderer.ready) return;
                    game.d(game);
                    ZPinball.startGame();
                    TableController.endDarkMode();
                }
            }
        });

        exitButton = new h0.u_2("Exit", buttonStyle);
        exitButton.l(new i0.e_2()
        {
            @Override
            public void l(final f0.f actor, final float x)
            {
                // The exit screen is shown before message 5 is posted to the launcher handler.
                OptionsScreen.overlay = new CreditsScreen(game);
                OptionsScreen.overlay.exitMode = true;
                game.d(OptionsScreen.overlay);
                ((AndroidLauncher) ZPinball.launcher).
                        handler.sendEmptyMessage(5);
            }
        });

        retrySubmitButton = new h0.u_2("Retry Submit", buttonStyle);

        retrySubmitButton.l(new i0.e_2()
        {
            @Override
            public void l(final f0.f actor, final float x)
            {
                // Resubmitting is ignored after a restart or once a game has started. The options
                // screen is created on first use.
                if (ScoreTracker.restarted) return;
                if (HighScoreScreen.gameStarted) return;

                if (game.optionsScreen == null)
                {
                    game.optionsScreen = new OptionsScreen(game);
                }

                game.optionsScreen.setSubmitMode(true);

                game.d(game.optionsScreen);
            }
        });

        final f0.b_2 optionsButton = new h0.u_2("Options", buttonStyle);
        optionsButton.l(new i0.e_2()
        {
            @Override
            public void l(final f0.f actor, final float x)
            {
                game.d(game.optionsScreen);
            }
        });

        final f0.b_2 highScoresButton = new h0.u_2("HighScores", buttonStyle);

        highScoresButton.l(new i0.e_2()
        {
            @Override
            public void l(final f0.f actor, final float x)
            {
                if (actor.j != 0) return;

                if (game.highScoreScreen == null)
                {
                    if (ZPinball.debugEnabled) h0.x_2.b_4.j("Z", "new ZHighScores");
                    game.highScoreScreen = new HighScoreScreen(game);
                }

                game.d(game.highScoreScreen);

                // The first page is selected after switching screens, so high scores always open
                // on page 0.
                game.highScoreScreen.selectPage(0);
            }
        });

        // The same r.a_2.a(1, 6) test also decides whether the exit button is added and whether
        // refresh hides adsButton. adsButton is only built when the test is false.
        if (!r.a_2.a(1, 6))
        {
            adsText = ((AndroidLauncher) ZPinball.launcher).removeAdsPrice;

            // With no known price the label carries no amount.
            if (adsText != null)
                adsButton = new h0.u_2("no adds " + adsText, buttonStyle);
            else
                adsButton = new h0.u_2("no adds", buttonStyle);

            adsButton.l(new i0.e_2()
            {
                @Override
                public void l(final f0.f actor, final float x)
                {
                    final AndroidLauncher launcher = (AndroidLauncher) ZPinball.launcher;
                    launcher.logEvent("ButtonPress", "Remove adds");
                    launcher.menuScreen = MainMenuScreen.this;
                    final Runnable action;
                    // Cached product details let the inventory step run directly. Otherwise
                    // billing is connected first and LaunchTask runs instead. Both run through
                    // runOnUiThread.
                    if (launcher.billing != null && launcher.billing.productDetails != null)
                    {
                        action = new InventoryLoader(launcher);
                    }
                    else
                    {
                        launcher.connectBilling();
                        action = new LaunchTask(launcher);
                    }

                    launcher.runOnUiThread(action);
                }
            });
        }

        final h0.s_2 table = new h0.s_2();
        table.C(h0.x_2.c_3.b_4 / 2);
        // Vertical position is half of h0.x_2.c_3.c_3 less unitHeight * 450. With unitHeight 0.8
        // that is 360 units below the half.
        table.y(h0.x_2.c_3.b_4 / 2 - table.l / 2f,
                      (h0.x_2.c_3.c_3 / 2f) - (unitHeight * 450f));

        table.D.f(unitHeight * 17f);

        h0.b_2 cell = table.f0();
        cell.b();
        cell.r = h0.b_2.M;

        int i;

        tableStage = new ScrollPanel();
        if (ZPinball.debugEnabled)
            tableStage.S();

        tableStage.C(h0.x_2.c_3.b_4);
        tableStage.m0 = .7f;

        tableList = new h0.s_2();
        // Left pad is half of h0.x_2.c_3.b_4, less half a 385-unit card, less 125 units. With b_4
        // = 1080 and unitWidth 1 this is 540 - 192.5 - 125 = 222.5. The same value is set as W
        // after the loop.
        tableList.U = new h0.z_2.g_2(h0.x_2.c_3.b_4 / 2 - (385 * unitWidth) / 2 - 125 * unitWidth);
        tableList.G = true;
        tableList.D.l = new h0.z_2.g_2(100 * unitWidth);

        tableList.D.n = new h0.z_2.g_2(100 * unitWidth);

        // One card is built for each table id from 1 through 7.
        for (i = 1; i < 8; i++)
        {
            final h0.a_2.c config = new h0.a_2.c();
            final h0.a_2 stack = new h0.a_2(config);
            final h0.g_2 slot = new h0.g_2(tableName(i), tableListStyle);
            slot.C = true;
            slot.A = unitWidth / 2;
            slot.B = unitHeight / 2;
            slot.g();
            slot.K(4);

            h0.b_2<h0.r_2> imageCell;
            switch (i)
            {
                case 1:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("bone250"), 5), slot);
                    // Each card image is 385 by 635 scaled units.
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                case 2:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("xmas250"), 5), slot);
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                case 3:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("gravity250"), 5), slot);
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                case 4:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("gridlock250"), 5), slot);
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                case 5:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("demolition250"), 5), slot);
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                case 6:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("halloween250"), 5), slot);
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                case 7:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("deepblue250"), 5), slot);
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                case 8:
                    imageCell = stack.h0(new h0.d(buttonAtlas.f("eye"), 5), slot);
                    imageCell.g(385 * unitWidth);
                    imageCell.c(635 * unitHeight);
                    break;
                default:
                    break;
            }


            // One coin is lit per reached level, ten slots in all. Level 3 lights slots 0, 1 and
            // 2. Level 10 or more lights all of them, and 0 lights none.
            int level = game.getTableCoins(i);
            h0.s_2 coins = new h0.s_2();

            // One pad object is shared by all four sides.
            final h0.z_2.g_2 pad = new h0.z_2.g_2(2 * unitWidth);
            coins.D.k = pad;
            coins.D.l = pad;
            coins.D.m = pad;
            coins.D.n = pad;

            // one lit coin per reached level, ten slots in total
            for (int coin = 0; coin < 10; coin++)
            {
                i0.g_2 img = buttonAtlas.f(level > coin
                                            ? "zcoin100_2" : "lampoff"
                );

                final h0.b_2 coinCell = coins.W(new h0.d(img, 5));
                coinCell.g(40 * unitWidth);
                coinCell.c(40 * unitHeight);
            }

            stack.f0();
            stack.W(coins).c(50 * unitHeight);

            // The card name holds its table id as text, such as "3". The click listener parses it
            // back.
            stack.name = Integer.toString(i);
            stack.l(tableClickListener);

            tableList.W(stack);
        }

        tableList.W = new h0.z_2.g_2(h0.x_2.c_3.b_4 / 2 - (385 * unitWidth) / 2 - 125 * unitWidth);
        tableList.G = true;

        tableStage.list.W(tableList);
        tableStage.x(tableList.a());

        tableStage.z(0, h0.x_2.c_3.c_3 - tableStage.m / 2f, 10);



        table.W(optionsButton);

        cell = table.f0();
        cell.b();
        cell.r = h0.b_2.M;

        table.W(highScoresButton);

        cell = table.f0();
        cell.b();
        cell.r = h0.b_2.M;

        table.W(startButton);

        if (!r.a_2.a(1, 6))
        {
            cell = table.f0();
            cell.b();
            cell.r = h0.b_2.M;
            table.W(exitButton);
        }

        if (showAds)
        {
            cell = table.f0();
            cell.b();
            cell.r = h0.b_2.M;
            table.W(adsButton);
        }

        cell = table.f0();
        cell.b();
        cell.r = h0.b_2.M;

        table.W(retrySubmitButton);

        stage = new MenuStage(this);
        stage.B(tableStage);
        stage.B(table);
        stage.B(titleLabel);
        h0.x_2.e.f(stage);

        // Scrolling is delayed 3500 ms and reads TableController.tableId when it runs, not when the
        // UI is built.
        TableController.scheduleRealtime(3500L, new Runnable()
        {
            @Override
            public void run()
            {
                if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZPinball", "scrolltolevel:" + TableController.tableId);
                scrollToTable(TableController.tableId);
            }
        });
    }

    /**
     * The label is drawn at -scrollOffset. A negative start puts it right of zero, and each frame
     * moves it left by scrollSpeed.
     */
    public float scrollOffset = -h0.x_2.b_4.a.b_4;

    public final void scrollToTable(int tableId)
    {
        // Seven tables give six steps. Id 1 scrolls to 0, id 4 to R / 2 and id 7 to R.
        tableStage.a0((tableStage.R / 6.0F) * (tableId - 1));
    }

    public static String tableName(int i1)
    {
        // Returns null for any id outside 1 to 8.
        switch (i1)
        {
            case 1:
                return "BoneYard";
            case 2:
                return "XmasYard";
            case 3:
                return "Gravity";
            case 4:
                return "Gridlock";
            case 5:
                return "Demolition";
            case 6:
                return "Halloween";
            case 7:
                return "Deep blue";
            case 8:
                return "Project X";
            default:
                return null;
        }
    }

    public i0.e_2 tableClickListener = new i0.e_2()
    {
        @Override
        public void c(final int i1)
        {

        }

        @Override
        public void b(final f0.f actor, final int pointer)
        {
            Integer.parseInt(actor.c.name);
        }

        @Override
        public void l(final f0.f actor, final float x)
        {
            // Taps on an actor without a name are ignored, and so are ids above 7.
            if (actor.j != 0) return;
            String name = actor.c.name;
            if (name == null) return;
            int table = Integer.parseInt(name);

            if (ZPinball.debugEnabled)
                h0.x_2.b_4.j("ZMainMenu", "clicked: " + actor.c.name);

            if (table > 7) return;
            // The first tap on another table only switches to it. A second tap on the current
            // table starts or resumes play.
            if (TableController.tableId != table)
            {
                changeTable(table);
                return;
            }

            if (ScoreTracker.gameActive)
            {
                startGame(MainMenuScreen.this);
                return;
            }

            if (!GameRenderer.ready) return;

            if (ScoreTracker.frozen)
            {
                TableController.showMessage("Preparing table", 1500);
                TableController.changeTable(TableController.tableId, true);
            }
            else
            {
                // Every ball is passed to world.h before the list is cleared, so none is left out.
                for (int i1 = 0, s = TableController.balls.size(); i1 < s; i1++)
                {
                    TableController.world.h((Body) TableController.balls.get(i1));
                }
                TableController.balls.clear();
                ScoreTracker.resetState();
                game.d(game);
                TableController.resetTilt();
                ZPinball.startGame();
                TableController.endDarkMode();
            }
        }
    };

    public final void updateMessage(int tableId)
    {
        StringBuilder sb = new StringBuilder();
        // The number of leading spaces is h0.x_2.b_4.a.b_4 divided by skin.a.q, truncated. 1080 /
        // 24 gives 45.
        int spaces = (int) (h0.x_2.b_4.a.b_4 / skin.a.q);

        if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "spaces:" + spaces);

        for (int i = 0; i < spaces; i++)
        {
            sb.append(" ");
        }

        sb.append("Week's top 3: ");

        sb.append(ZPinball.prefs.get(tableName(tableId) + "top3"));

        if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "top3:" + sb);

        message = textMessage.isEmpty()
                  ? tableName(tableId) + sb
                  : textMessage + sb;

        // Label size is taken from the new text before the text itself is set.
        titleLabel.C(new x.d(skin, message).b);

        if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "messageInScreen:" + message);

        titleLabel.a0(message);
    }

    /**
     * Reapplies scale, size, scroll position and the start label each time the menu is shown
     * again.
     */
    public final void refresh()
    {
        skin.a.i(unitWidth, unitHeight);

        if (stage != null && stage.a != null)
        {
            stage.a.b(h0.x_2.c_3.b_4,
                             h0.x_2.c_3.c_3, false);
        }

        game.updateLayout();

        scrollToTable(TableController.tableId);

        if (ScoreTracker.gameActive)
            this.startButton.m0("Continue");
        else
            this.startButton.m0("Start");

        ((AndroidLauncher) ZPinball.launcher).loadAds();

        // adsButton exists whenever this line is passed, because it was built under the same
        // negated test.
        if (showAds || r.a_2.a(1, 6)) return;
        adsButton.h = false;
    }

    @Override
    public final void b0()
    {
        if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "show");

        ZPinball.clearColor.e(0, 0, 0, .3f);

        updateMessage(TableController.tableId);

        final Activity activity = ((AndroidLauncher) ZPinball.launcher);

        // immersive full screen, only from the UI thread
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

        for (int i1 = 0; i1 < 7; i1++)
        {
            game.getTableCoins(i1);
        }

        TableController.showMessage("", Integer.MAX_VALUE);

        if (showAds) ((AndroidLauncher) ZPinball.launcher).loadAds();

        ZPinball.setInGame(false);

        h0.x_2.e.A = true;

        // Resources are reloaded if any one of the three is missing.
        if (TableController.tableStage == null
                || TableController.tableHud == null
                || TableController.tableInfo == null)
        {
            TableController.loadResources();
        }
        if (ZPinball.soundEnabled)
        {
            if (ZPinball.musicEnabled)
                TableController.playTrack(TableController.mainTrack);

            if (TableController.loopSound != null)
                TableController.loopSound.c();
            if (TableController.secondTrack != null)
                TableController.secondTrack.c();
        }

        // An already built UI is reused. A new build gets the longer 2.9 value instead of 0.9, and
        // p.d is reset to 0 first in both cases.
        if (stage != null && skin != null && skin.a != null)
        {
            refresh();
            stage.d_3.p.a = 0;
            stage.d_3.k(h0.q_2.i(.9f));
            h0.x_2.e.f(stage);
        }
        else
        {
            buildUi();
            stage.d_3.p.a = 0;
            stage.d_3.k(h0.q_2.i(2.9f));
        }

        if (showAds)
            ((AndroidLauncher) ZPinball.launcher).showAds();

        if (ZPinball.renderer.spriteBatch != null && grayscaleShader != null)
        {
            ZPinball.renderer.spriteBatch.z(grayscaleShader);
        }

        // Retry Submit is visible only until a game has started.
        retrySubmitButton.h = !HighScoreScreen.gameStarted;
    }

    @Override
    public final void g(final float delta)
    {
        if (stage != null)
        {
            if (ZPinball.tiltActive)
            {
                ((x.g_2) stage.b).z(null);
                ZPinball.tiltActive = false;
            }

            game.render(delta);

            if (stage != null)
            {
                if (!message.isEmpty())
                {
                    // When scrollOffset passes the label width, the label wraps back to start at
                    // -stage.a.b.
                    scrollOffset += scrollSpeed;
                    titleLabel.y(-scrollOffset, stage.a.c - skin.a.h);

                    if (scrollOffset > titleLabel.l)
                    {
                        scrollOffset = -stage.a.b;
                    }
                }

                stage.A(delta);
                stage.G();
            }
        }
        else
        {
            buildUi();
            stage.A(delta);
            stage.G();
        }

        // The flag is consumed once. A restart or an unchanged "startField" (default 1) leaves the
        // table as it is.
        if (changeTablePending)
        {
            changeTablePending = false;

            if (!ScoreTracker.restarted)
            {
                final int nextTable = ZPinball.prefs.
                        getInt("startField", 1);
                if (nextTable != TableController.tableId)
                {
                    if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "changeTable: ");

                    changeTable(nextTable);

                    // Scroll speed is reread only after an actual table change.
                    scrollSpeed = ZPinball.prefs.prefs.getFloat("scrollSpeed", 3.0F);

                    if (!textMessage.isEmpty())
                        h0.x_2.b_4.j("ZMainMenu", "messageInScreen: " + message + " len:" + message.length());
                }

            }
        }

        // A start request only refreshes the scrolling message for the current table.
        if (startPending)
        {
            startPending = false;

            updateMessage(TableController.tableId);
        }

    }

    public final void changeTable(int which)
    {
        textMessage = ZPinball.prefs.get("textMessage" + which);
        h0.x_2.e.f(null);

        // GameRenderer.ready is cleared before the audio is stopped and the table is switched.
        // This keeps every start path from running until it is set again.
        ScoreTracker.restarted = false;

        GameRenderer.ready = false;

        if (TableController.mainTrack != null)
        {
            TableController.mainTrack.g();
            TableController.mainTrack.a();
        }
        if (TableController.loopSound != null)
        {
            TableController.loopSound.f();
            TableController.loopSound.a();
        }
        if (TableController.secondTrack != null)
        {
            TableController.secondTrack.g();
            TableController.secondTrack.a();
        }

        TableController.changeTable(which, false);
        // The menu is shown again for the loaded table: its message, its card and the input.
        game.d(this);
    }

    @Override
    public final void l(final int width, final int height)
    {
        game.updateLayout();

        if (stage != null && stage.a != null)
        {
            stage.a.b(width, height, false);
        }

        scrollToTable(TableController.tableId);

        if (loadingShader != null)
        {
            loadingShader.c();
            // Resolution follows the new size, and mouse stays fixed at 0.5, 0.5.
            loadingShader.z("resolution", width, height);
            loadingShader.z("mouse", .5f, .5f);
            loadingShader.j();
        }
    }

    @Override
    public final void h()
    {
        if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "pause");
    }

    @Override
    public final void k()
    {
        if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "resume");
    }

    @Override
    public final void z()
    {
        if (ZPinball.debugEnabled) h0.x_2.b_4.j("ZMainMenu", "hide");
    }
}
