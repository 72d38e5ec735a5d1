/*
 * Builds and runs the main menu: a horizontal strip of seven table cards, each with a row of
 * coins, a column of menu buttons, and a message line that scrolls across the top. buildUi loads
 * the shader sources and a bitmap font, creates the widgets and installs a new static MenuStage as
 * the input processor. doShow then either refreshes that stage or builds it, and fades its root
 * in. Each frame doRender draws the game and then the stage, moves the message, and polls the
 * static flags changeTablePending and messagePending. Picking another table card, or a pending
 * table switch, goes through changeTable, which stops and disposes the present tracks, detaches
 * input and hands loading to TableController before showing this screen again.
 */
package app.game;

import android.app.Activity;
import android.os.Looper;

import app.billing.LaunchTask;
import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.android.AndroidLauncher;
import fi.ralberel.zpinball.android.InventoryLoader;

/**
 * Main menu screen. stage and tableScroll are static, so a newly built menu replaces the ones every
 * other instance refers to.
 */
public final class MainMenuScreen extends r.AbstractScreen implements r.InputAdapter
{
    public h0.TextButton adsButton;
    /**
     * The game object is also passed to setScreen, so setScreen(game) leaves the menu for play.
     */
    public ZPinball game;
    /**
     * Shared by every menu text button; buildUi creates it once per instance but resets its font,
     * colour, drawables and minimum sizes on each call.
     */
    public h0.TextButton.TextButtonStyle buttonStyle;
    public h0.TextButton startButton;
    public h0.TextButton exitButton;
    public h0.TextButton retrySubmitButton;
    public h0.Label.LabelStyle tableListStyle;
    /**
     * Built from the vertex and black-and-white sources; doShow puts it on the renderer's sprite
     * batch when both the batch and the shader exist.
     */
    public y.BaseShaderProgram grayscaleShader;
    /**
     * Gets its resolution and mouse uniforms in doResize; MenuStage puts it on the stage batch
     * when the back key is pressed.
     */
    public y.BaseShaderProgram loadingShader;
    /**
     * Text of the scrolling label. It is empty until updateMessage runs, and doRender only moves
     * the label while it is non-empty.
     */
    public String message = "";
    public String adsText;
    public MenuLabel messageLabel;
    public static MenuStage stage;
    public h0.Table tableList;

    /**
     * Polled once per frame at the end of doRender and cleared before it is acted on, so each
     * request is handled once.
     */
    public static boolean messagePending;
    /**
     * When set, doRender switches to the table stored under the "startField" pref (default 1),
     * unless ScoreTracker.restarted is set or that table is already loaded.
     */
    public static boolean changeTablePending;
    /**
     * Decides whether doShow loads and shows ads and whether buildUi adds adsButton to the button
     * table.
     */
    public static boolean showAds = true;
    /**
     * Per-table custom text from prefs, keyed by "textMessage" plus the table id; when empty,
     * updateMessage puts the table name in front of the top-3 text instead.
     */
    public String textMessage = "";
    /**
     * Units the message moves per rendered frame, since doRender adds it without delta. It is
     * re-read from prefs on construction and after a pending table switch.
     */
    public static float scrollSpeed = 3.0F;
    /**
     * Menu scale factors, both 0.8 of the global scale, set in buildUi and used for the font,
     * spacing, card and coin sizes.
     */
    public static float unitWidth;
    public static float unitHeight;

    public MainMenuScreen(final ZPinball game)
    {
        this.game = game;
        // The saved custom message is keyed by the table loaded when the menu is built, and
        // defaults to empty.
        textMessage = ZPinball.prefs.getString("textMessage" + TableController.tableId, "");
        scrollSpeed = ZPinball.prefs.prefs.getFloat("scrollSpeed", 3.0F);
        // game must be assigned first, since buildUi reads game.messageY and calls
        // game.getTableCoins.
        buildUi();
    }

    public static String vertexShaderSource;
    public static String blackWhiteShaderSource;
    public static String loadingShaderSource;

    /**
     * Rebuilt on every buildUi call from the renderer's texture cache; it supplies the button,
     * card image and coin drawables by region name.
     */
    public h0.Skin buttonSkin;

    public x.BitmapFont font;
    /**
     * Horizontal scroller holding the table cards; scrollToTable moves it by table id.
     */
    public static ScrollPanel tableScroll;

    /**
     * The message line is cleared and the overlay call runs even when the renderer is not ready. Only
     * the resume steps below wait for GameRenderer.ready.
     */
    public static void resumeGame(final MainMenuScreen menu)
    {
        TableController.messageLine.text = "";

        GameRenderer.backgroundSprite.setRegionAndVisible(ZPinball.renderer.overlay, ScoreTracker.bonusActive);

        if (!GameRenderer.ready) return;

        // The menu is left for the game view before TableController.continueGame resumes play.
        menu.game.setScreen(menu.game);
        TableController.continueGame();

        // Back key presses are captured again so the app, not the system, handles them while
        // playing.
        h0.Gdx.input.catchBackKey = true;
    }

    /**
     * Shader sources are static and read once per process. Shader objects, font and button style
     * are per instance and built only when still null, so calling this again reuses them.
     */
    public final void buildUi()
    {
        if (vertexShaderSource == null)
        {
            vertexShaderSource =
                    new t.AndroidFileHandle(h0.Gdx.files.assets, "graphics/vertex.glsl", t.AndroidFileHandle.INTERNAL).readString();
        }

        if (blackWhiteShaderSource == null)
        {
            blackWhiteShaderSource =
                    new t.AndroidFileHandle(h0.Gdx.files.assets, "graphics/blackwhite.glsl", t.AndroidFileHandle.INTERNAL).readString();
        }

        if (loadingShaderSource == null)
        {
            loadingShaderSource =
                    new t.AndroidFileHandle(h0.Gdx.files.assets, "graphics/loading_frag.glsl", t.AndroidFileHandle.INTERNAL).readString();
        }

        if (grayscaleShader == null)
        {
            grayscaleShader = new y.BaseShaderProgram(vertexShaderSource, blackWhiteShaderSource);
        }

        if (loadingShader == null)
        {
            loadingShader = new y.BaseShaderProgram(vertexShaderSource, loadingShaderSource);
        }

        if (ZPinball.debugGpu) h0.Gdx.app.log("ZMainMenu", grayscaleShader.isCompiled
                ? "shader is compiled" : "shader is NOT compiled");

        if (font == null)
        {
            font = new x.BitmapFont(new t.AndroidFileHandle(h0.Gdx.files.assets,
                                       "graphics/Deathblood.fnt", t.AndroidFileHandle.INTERNAL),
                             new t.AndroidFileHandle(h0.Gdx.files.assets,
                                       "graphics/Deathblood_0.png", t.AndroidFileHandle.INTERNAL));
        }

        if (buttonStyle == null)
        {
            buttonStyle = new h0.TextButton.TextButtonStyle();
        }

        // With ZPinball.scaleX 1.35, unitWidth is 1.35 x 0.8 = 1.08.
        unitWidth = ZPinball.scaleX * .8f;
        unitHeight = ZPinball.scaleY * .80f;

        // The scale is set on the shared font data before any label or button is built, so their
        // measured sizes use it.
        font.data.setScale(unitWidth, unitHeight);
        font.applyScale();

        buttonStyle.font = font;
        buttonStyle.fontColor = w.BaseColor.valueOf("ff2222");
        buttonStyle.pressedOffsetY = 10;
        buttonSkin = new h0.Skin();
        buttonSkin.addRegions(ZPinball.renderer.textureCache);
        buttonStyle.up = buttonSkin.getDrawable("button_up");
        buttonStyle.down = buttonSkin.getDrawable("button_down");
        // Both button states get the same minimum size, 550 by 150 scaled units, so a button keeps
        // its size while pressed.
        buttonStyle.up.setMinWidth(ZPinball.scaleX * 550f);
        buttonStyle.down.setMinWidth(ZPinball.scaleX * 550f);
        buttonStyle.up.setMinHeight(ZPinball.scaleY * 150f);
        buttonStyle.down.setMinHeight(ZPinball.scaleY * 150f);

        // White label style for the card titles; its font and colour are copied into the
        // TextLabelStyle that MenuLabel needs.
        tableListStyle = new h0.Label.LabelStyle();

        tableListStyle.fontColor = w.BaseColor.WHITE;

        tableListStyle.font = font;

        final h0.TextLabel.TextLabelStyle style = new h0.TextLabel.TextLabelStyle();
        style.fontColor = tableListStyle.fontColor;
        style.font = tableListStyle.font;

        messageLabel = new MenuLabel(message, style);
        // On the first build the message is empty, so the measured width is 0 until updateMessage
        // resizes the label.
        messageLabel.sizeToWidth(new x.GlyphLayout(font, message).width);
        messageLabel.setHeight(font.data.capHeight);
        messageLabel.setX(10f);
        // Start position only; doRender repositions the label every frame while a message is set.
        messageLabel.setY(game.messageY);
        messageLabel.setHeight(font.data.lineHeight);

        startButton = new h0.TextButton("Start", buttonStyle);
        // The label depends on whether a game is in progress; refresh repeats this test each time
        // the menu is shown again.
        if (ScoreTracker.gameActive)
            this.startButton.setText("Continue");
        else
            this.startButton.setText("Start");

        // endless pulse on the start button
        final g0.AlphaAction fadeIn = h0.Actions.fadeIn(.4f);
        final g0.DelayAction delayAction = h0.Actions.action(g0.DelayAction.class);
        delayAction.duration = 1.0F;
        final g0.AlphaAction fadeAction = h0.Actions.action(g0.AlphaAction.class);
        fadeAction.alpha = 0.0F;
        fadeAction.duration = .4f;
        // With no interpolation the fade-out is linear over its 0.4 seconds.
        fadeAction.interpolation = null;
        // One cycle is a 0.4 s fade in, a 1 s hold, a 0.4 s fade to alpha 0, then an action that
        // ends at once, 1.8 s in all.
        final g0.SequenceAction sequence = h0.Actions.sequence(fadeIn, delayAction, fadeAction, new AlwaysTrueCondition());
        final g0.RepeatAction repeatAction = h0.Actions.action(g0.RepeatAction.class);
        // A repeat count of -1 makes RepeatAction restart the sequence after each cycle without
        // end.
        repeatAction.repeatCount = -1;
        repeatAction.action = sequence;
        // The pulse is attached at build time, so it runs as soon as the stage starts acting.
        startButton.addAction(repeatAction);

        // An active game is resumed. Otherwise ScoreTracker.frozen reloads the current table, and
        // the last branch starts a fresh game.
        startButton.addListener(new i0.ClickListener()
        {
            @Override
            public void clicked(final f0.InputEvent event, final float x)
            {
                // Set before any branch, which also makes the Retry Submit handler return early
                // and hides that button on the next doShow.
                HighScoreScreen.gameStarted = true;

                if (ScoreTracker.gameActive)
                {
                    resumeGame(MainMenuScreen.this);
                    return;
                }

                // The message is shown in both remaining branches, even when a fresh start returns
                // early because the renderer is not ready.
                TableController.showMessage("Preparing Table", 1500);

                if (ScoreTracker.frozen)
                {
                    // The loaded table id is reloaded with true, where this class's own
                    // changeTable passes false.
                    TableController.changeTable(TableController.tableId, true);
                }
                else
                {
                    // A click before the renderer is ready only shows the message, so starting
                    // needs another click.
                    if (!GameRenderer.ready) return;
                    game.setScreen(game);
                    ZPinball.startGame();
                    // Switches to the game view, starts the game, then ends dark mode, in the same
                    // order as the table card handler.
                    TableController.endDarkMode();
                }
            }
        });

        exitButton = new h0.TextButton("Exit", buttonStyle);
        exitButton.addListener(new i0.ClickListener()
        {
            @Override
            public void clicked(final f0.InputEvent event, final float x)
            {
                // A fresh CreditsScreen replaces the one OptionsScreen holds, is shown in exit
                // mode, and then an empty message is posted to the launcher's handler.
                OptionsScreen.creditsScreen = new CreditsScreen(game);
                OptionsScreen.creditsScreen.exitMode = true;
                game.setScreen(OptionsScreen.creditsScreen);
                ZPinball.launcher.
                        handler.sendEmptyMessage(5);
            }
        });

        retrySubmitButton = new h0.TextButton("Retry Submit", buttonStyle);

        retrySubmitButton.addListener(new i0.ClickListener()
        {
            @Override
            public void clicked(final f0.InputEvent event, final float x)
            {
                // Retry is refused after a restart or once a game has started from this menu;
                // otherwise the options screen is created when missing.
                if (ScoreTracker.restarted) return;
                if (HighScoreScreen.gameStarted) return;

                if (game.optionsScreen == null)
                {
                    game.optionsScreen = new OptionsScreen(game);
                }

                // Submit mode is set on every click, so a screen made earlier is also reused in
                // that mode.
                game.optionsScreen.setSubmitMode(true);

                game.setScreen(game.optionsScreen);
            }
        });

        final f0.Actor optionsButton = new h0.TextButton("Options", buttonStyle);
        optionsButton.addListener(new i0.ClickListener()
        {
            @Override
            public void clicked(final f0.InputEvent event, final float x)
            {
                game.setScreen(game.optionsScreen);
            }
        });

        final f0.Actor highScoresButton = new h0.TextButton("HighScores", buttonStyle);

        highScoresButton.addListener(new i0.ClickListener()
        {
            @Override
            public void clicked(final f0.InputEvent event, final float x)
            {
                // Only button 0 opens the scores, which covers the primary mouse button and
                // touches.
                if (event.button != 0) return;

                if (game.highScoreScreen == null)
                {
                    if (ZPinball.debugEnabled) h0.Gdx.app.log("Z", "new ZHighScores");
                    game.highScoreScreen = new HighScoreScreen(game);
                }

                game.setScreen(game.highScoreScreen);

                // Each opening starts on page 0, whether the screen was just created or reused.
                game.highScoreScreen.selectPage(0);
            }
        });

        // The same r.ApplicationType.inRange(1, 6) test also decides whether the exit button is added and whether
        // refresh hides adsButton. adsButton is only built when the test is false.
        if (!r.ApplicationType.inRange(1, 6))
        {
            // The price text from the launcher may be null, and the label then has no price.
            adsText = ZPinball.launcher.removeAdsPrice;

            if (adsText != null)
                adsButton = new h0.TextButton("no adds " + adsText, buttonStyle);
            else
                adsButton = new h0.TextButton("no adds", buttonStyle);

            adsButton.addListener(new i0.ClickListener()
            {
                @Override
                public void clicked(final f0.InputEvent event, final float x)
                {
                    final AndroidLauncher launcher = ZPinball.launcher;
                    launcher.logEvent("ButtonPress", "Remove adds");
                    launcher.menuScreen = MainMenuScreen.this;
                    final Runnable action;
                    // With billing and its product details present the inventory loader runs;
                    // otherwise billing is connected first and a LaunchTask is used instead.
                    if (launcher.billing != null && launcher.billing.productDetails != null)
                    {
                        action = new InventoryLoader(launcher);
                    }
                    else
                    {
                        launcher.connectBilling();
                        action = new LaunchTask(launcher);
                    }

                    // Either task is posted to the Android UI thread rather than run on the thread
                    // handling the click.
                    launcher.runOnUiThread(action);
                }
            });
        }

        final h0.Table buttonTable = new h0.Table();
        // Half the screen width; with a width of 1080 the table is 540 wide and its x is 540 - 270
        // = 270.
        buttonTable.sizeToWidth(h0.Gdx.graphics.width / 2);
        // Vertical position is half of h0.Gdx.graphics.height less unitHeight * 450. With unitHeight 0.8
        // that is 360 units below the half.
        buttonTable.setPosition(h0.Gdx.graphics.width / 2 - buttonTable.width / 2f,
                      (h0.Gdx.graphics.height / 2f) - (unitHeight * 450f));

        // The gap between button rows scales with height: 17 x 0.8 = 13.6 units at a global scale
        // of 1.
        buttonTable.defaults.space(unitHeight * 17f);

        // Each button is preceded by a new row whose returned cell fills horizontally and is
        // centred.
        h0.Cell cell = buttonTable.newRow();
        cell.fillX();
        cell.align = h0.Cell.CENTER;

        int i;

        // A new scroller is made on every build and stored in the static field, so scrollToTable
        // on any instance moves this one.
        tableScroll = new ScrollPanel();
        if (ZPinball.debugEnabled)
            tableScroll.debug();

        tableScroll.sizeToWidth(h0.Gdx.graphics.width);
        tableScroll.flingTime = .7f;

        tableList = new h0.Table();
        // Left pad is half of h0.Gdx.graphics.width, less half a 385-unit card, less 125 units. With
        // width 1080 and unitWidth 1 this is 540 - 192.5 - 125 = 222.5. The same value is set as
        // padRight after the loop.
        tableList.padLeft = new h0.Value.Fixed(h0.Gdx.graphics.width / 2 - (385 * unitWidth) / 2 - 125 * unitWidth);
        // sizeInvalid is set after each pad change so the table recomputes its layout.
        tableList.sizeInvalid = true;
        // Every card gets 100 scaled units of padding on each side, so neighbouring cards are 200
        // units apart.
        tableList.defaults.padLeft = new h0.Value.Fixed(100 * unitWidth);

        tableList.defaults.padRight = new h0.Value.Fixed(100 * unitWidth);

        // Builds cards for tables 1 to 7, each a Button holding the table image with its name
        // stacked on top and a coin row below.
        for (i = 1; i < 8; i++)
        {
            // A new, empty ButtonStyle for each card, so the card button adds no drawables of its
            // own.
            final h0.Button.ButtonStyle config = new h0.Button.ButtonStyle();
            final h0.Button stack = new h0.Button(config);
            final h0.Label slot = new h0.Label(tableName(i), tableListStyle);
            slot.wrap = true;
            // Card titles use half the menu font scale, 0.4 of the global scale.
            slot.fontScaleX = unitWidth / 2;
            slot.fontScaleY = unitHeight / 2;
            slot.pack();
            slot.setAlignment(4);

            h0.Cell<h0.Stack> imageCell;
            // Every card image prefers 385 by 635 scaled units; with unitWidth and unitHeight at
            // 0.8 that is 308 by 508.
            switch (i)
            {
                case 1:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("bone250"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                case 2:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("xmas250"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                case 3:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("gravity250"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                case 4:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("gridlock250"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                case 5:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("demolition250"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                case 6:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("halloween250"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                case 7:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("deepblue250"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                case 8:
                    imageCell = stack.stack(new h0.Image(buttonSkin.getDrawable("eye"), 5), slot);
                    imageCell.prefWidth(385 * unitWidth);
                    imageCell.prefHeight(635 * unitHeight);
                    break;
                default:
                    break;
            }


            int level = game.getTableCoins(i);
            h0.Table coins = new h0.Table();

            // One 2-unit padding value is shared by all four sides of every coin cell on this
            // card.
            final h0.Value.Fixed pad = new h0.Value.Fixed(2 * unitWidth);
            coins.defaults.padTop = pad;
            coins.defaults.padLeft = pad;
            coins.defaults.padBottom = pad;
            coins.defaults.padRight = pad;

            // one lit coin per reached level, ten slots in total
            for (int coin = 0; coin < 10; coin++)
            {
                // With level 3 the test level > coin lights slots 0, 1 and 2 and leaves the other
                // seven off; a level of 0 or below lights none, and 10 or more lights all ten.
                i0.BaseDrawable img = buttonSkin.getDrawable(level > coin
                                            ? "zcoin100_2" : "lampoff"
                );

                final h0.Cell coinCell = coins.add(new h0.Image(img, 5));
                coinCell.prefWidth(40 * unitWidth);
                coinCell.prefHeight(40 * unitHeight);
            }

            // The coins go in a new row under the image stack, in a cell that prefers 50 scaled
            // units of height.
            stack.newRow();
            stack.add(coins).prefHeight(50 * unitHeight);

            // The card name holds the table number as text, which tableClickListener parses to
            // find the table that was hit.
            stack.name = Integer.toString(i);
            // One listener instance is shared by all seven cards.
            stack.addListener(tableClickListener);

            // Cards are added left to right in table order, which the even steps in scrollToTable
            // depend on.
            tableList.add(stack);
        }

        // The right pad equals the left pad, so the two end cards sit the same distance from the
        // list edges.
        tableList.padRight = new h0.Value.Fixed(h0.Gdx.graphics.width / 2 - (385 * unitWidth) / 2 - 125 * unitWidth);
        tableList.sizeInvalid = true;

        tableScroll.list.add(tableList);
        // The scroller height follows the cards' preferred height, with image, title and coin row
        // included.
        tableScroll.setHeight(tableList.prefHeight());

        // The y value is the screen height less half the scroller height; with height 1920 and a
        // 600-high scroller that is 1620.
        tableScroll.setPosition(0, h0.Gdx.graphics.height - tableScroll.height / 2f, 10);



        buttonTable.add(optionsButton);

        cell = buttonTable.newRow();
        cell.fillX();
        cell.align = h0.Cell.CENTER;

        buttonTable.add(highScoresButton);

        cell = buttonTable.newRow();
        cell.fillX();
        cell.align = h0.Cell.CENTER;

        buttonTable.add(startButton);

        if (!r.ApplicationType.inRange(1, 6))
        {
            cell = buttonTable.newRow();
            cell.fillX();
            cell.align = h0.Cell.CENTER;
            buttonTable.add(exitButton);
        }

        if (showAds)
        {
            cell = buttonTable.newRow();
            cell.fillX();
            cell.align = h0.Cell.CENTER;
            buttonTable.add(adsButton);
        }

        cell = buttonTable.newRow();
        cell.fillX();
        cell.align = h0.Cell.CENTER;

        buttonTable.add(retrySubmitButton);

        // The new stage replaces the static one and becomes the input processor at once, so
        // touches go to the most recently built menu.
        stage = new MenuStage(this);
        stage.addActor(tableScroll);
        stage.addActor(buttonTable);
        stage.addActor(messageLabel);
        h0.Gdx.input.setInputProcessor(stage);

        // Scrolling is delayed 3500 ms and reads TableController.tableId when it runs, not when the
        // UI is built.
        TableController.scheduleRealtime(3500L, new Runnable()
        {
            @Override
            public void run()
            {
                if (ZPinball.debugEnabled) h0.Gdx.app.log("ZPinball", "scrolltolevel:" + TableController.tableId);
                scrollToTable(TableController.tableId);
            }
        });
    }

    /**
     * Starts at minus the screen width, and doRender places the label at -scrollOffset, moving it
     * left as the offset grows; with width 1080 and speed 3 the first frame puts it at x 1077.
     */
    public float scrollOffset = -h0.Gdx.app.graphics.width;

    public final void scrollToTable(int tableId)
    {
        // maxScrollX is split into six equal steps for seven cards: table 1 scrolls to 0, table 4
        // to half of maxScrollX and table 7 to all of it.
        tableScroll.setScrollX((tableScroll.maxScrollX / 6.0F) * (tableId - 1));
    }

    /**
     * Maps table ids 1 to 8 to display names and returns null for any other id. The names also
     * prefix the prefs key of each table's top-3 text.
     */
    public static String tableName(int tableId)
    {
        switch (tableId)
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

    public i0.ClickListener tableClickListener = new i0.ClickListener()
    {
        @Override
        public void afterClick(final int tapCount)
        {

        }

        @Override
        public void pressStarted(final f0.InputEvent event, final int pointer)
        {
            Integer.parseInt(event.listenerActor.name);
        }

        // A click on another table loads it; a click on the loaded table resumes an active game,
        // reloads a frozen one, or clears the balls and starts a new game.
        @Override
        public void clicked(final f0.InputEvent event, final float x)
        {
            if (event.button != 0) return;
            String name = event.listenerActor.name;
            // Actors without a name are ignored before the id is parsed.
            if (name == null) return;
            int table = Integer.parseInt(name);

            if (ZPinball.debugEnabled)
                h0.Gdx.app.log("ZMainMenu", "clicked: " + event.listenerActor.name);

            // Ids above 7 are ignored; the cards built here carry 1 to 7.
            if (table > 7) return;
            // Switching tables comes first, so the resume, reload and start branches only run for
            // the table already loaded.
            if (TableController.tableId != table)
            {
                changeTable(table);
                return;
            }

            if (ScoreTracker.gameActive)
            {
                resumeGame(MainMenuScreen.this);
                return;
            }

            // Reloading and fresh starts both wait for GameRenderer.ready, while an active game
            // was already resumed above.
            if (!GameRenderer.ready) return;

            if (ScoreTracker.frozen)
            {
                TableController.showMessage("Preparing table", 1500);
                TableController.changeTable(TableController.tableId, true);
            }
            else
            {
                // Every ball body is destroyed in the physics world before the list is cleared, so
                // no body is left without a list entry.
                for (int i = 0, size = TableController.balls.size(); i < size; i++)
                {
                    TableController.world.destroyBody(TableController.balls.get(i));
                }
                TableController.balls.clear();
                // Scores are reset and the screen switched before tilt is cleared and
                // ZPinball.startGame runs.
                ScoreTracker.resetState();
                game.setScreen(game);
                TableController.resetTilt();
                ZPinball.startGame();
                TableController.endDarkMode();
            }
        }
    };

    /**
     * Builds the scrolling line: the custom text or table name, a run of spaces, "Week's top 3: "
     * and the stored top-3 text for the table.
     */
    public final void updateMessage(int tableId)
    {
        StringBuilder sb = new StringBuilder();
        // The number of leading spaces is h0.Gdx.app.graphics.width divided by font.data.charWidth, truncated. 1080 /
        // 24 gives 45.
        int spaces = (int) (h0.Gdx.app.graphics.width / font.data.charWidth);

        if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "spaces:" + spaces);

        for (int i = 0; i < spaces; i++)
        {
            sb.append(" ");
        }

        sb.append("Week's top 3: ");

        // The prefs key is the table name plus "top3", for example "Gravitytop3" for table 3.
        sb.append(ZPinball.prefs.getString(tableName(tableId) + "top3"));

        if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "top3:" + sb);

        // The prefix goes in front of the spaces, so the line reads, for example, "Gravity", 45
        // spaces, then "Week's top 3: " and the stored text.
        message = textMessage.isEmpty()
                  ? tableName(tableId) + sb
                  : textMessage + sb;

        // The full message is measured with a fresh GlyphLayout so that doRender knows when the
        // label has scrolled past its own width.
        messageLabel.sizeToWidth(new x.GlyphLayout(font, message).width);

        if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "messageInScreen:" + message);

        messageLabel.setText(message);
    }

    /**
     * Re-applies the layout of a menu shown again: font scale, viewport, game layout, card scroll
     * and the Start or Continue label, then asks the launcher to load ads.
     */
    public final void refresh()
    {
        font.data.setScale(unitWidth, unitHeight);

        if (stage != null && stage.viewport != null)
        {
            stage.viewport.update(h0.Gdx.graphics.width,
                             h0.Gdx.graphics.height, false);
        }

        game.updateLayout();

        scrollToTable(TableController.tableId);

        if (ScoreTracker.gameActive)
            this.startButton.setText("Continue");
        else
            this.startButton.setText("Start");

        ZPinball.launcher.loadAds();

        // adsButton is hidden only when ads are off and the button was built, that is, when
        // inRange is false.
        if (showAds || r.ApplicationType.inRange(1, 6)) return;
        adsButton.visible = false;
    }

    @Override
    public final void doShow()
    {
        if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "show");

        // The clear colour is black with 0.3 alpha while the menu is shown.
        ZPinball.clearColor.set(0, 0, 0, .3f);

        // The message is rebuilt for the loaded table each time the menu is shown.
        updateMessage(TableController.tableId);

        final Activity activity = ZPinball.launcher;

        // immersive full screen, only from the UI thread
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

        for (int table = 0; table < 7; table++)
        {
            game.getTableCoins(table);
        }

        TableController.showMessage("", Integer.MAX_VALUE);

        if (showAds) ZPinball.launcher.loadAds();

        ZPinball.setInGame(false);

        h0.Gdx.input.catchBackKey = true;

        if (TableController.sounds == null
                || TableController.musicTracks == null
                || TableController.currentTable == null)
        {
            TableController.loadResources();
        }
        // With sound on, the main track plays only if music is also on, and the loop and second
        // tracks are paused either way.
        if (ZPinball.soundEnabled)
        {
            if (ZPinball.musicEnabled)
                TableController.playTrack(TableController.mainTrack);

            if (TableController.loopSound != null)
                TableController.loopSound.pause();
            if (TableController.secondTrack != null)
                TableController.secondTrack.pause();
        }

        // An already built UI is reused. A new build gets the longer 2.9 value instead of 0.9, and
        // the root's alpha is reset to 0 first in both cases.
        if (stage != null && font != null && font.data != null)
        {
            refresh();
            stage.root.color.a = 0;
            stage.root.addAction(h0.Actions.fadeIn(.9f));
            h0.Gdx.input.setInputProcessor(stage);
        }
        else
        {
            buildUi();
            stage.root.color.a = 0;
            stage.root.addAction(h0.Actions.fadeIn(2.9f));
        }

        if (showAds)
            ZPinball.launcher.showAds();

        // The grayscale shader goes on the renderer's sprite batch only when both exist.
        if (ZPinball.renderer.spriteBatch != null && grayscaleShader != null)
        {
            ZPinball.renderer.spriteBatch.setShader(grayscaleShader);
        }

        // Retry Submit is hidden once a game has started, matching the early return in its click
        // handler.
        retrySubmitButton.visible = !HighScoreScreen.gameStarted;
    }

    @Override
    public final void doRender(final float delta)
    {
        if (stage != null)
        {
            // A set tiltActive flag removes the stage batch's shader and is cleared, so this
            // happens on one frame per setting.
            if (ZPinball.tiltActive)
            {
                stage.batch.setShader(null);
                ZPinball.tiltActive = false;
            }

            // The game renders first, so the stage is drawn over it.
            game.render(delta);

            if (stage != null)
            {
                if (!message.isEmpty())
                {
                    // When scrollOffset passes the label width, the label wraps back to start at
                    // -stage.viewport.worldWidth.
                    scrollOffset += scrollSpeed;
                    // The label sits one line height below the top of the viewport.
                    messageLabel.setPosition(-scrollOffset, stage.viewport.worldHeight - font.data.lineHeight);

                    if (scrollOffset > messageLabel.width)
                    {
                        scrollOffset = -stage.viewport.worldWidth;
                    }
                }

                stage.act(delta);
                stage.draw();
            }
        }
        else
        {
            // Without a stage the UI is built here, then acted on and drawn in the same frame.
            buildUi();
            stage.act(delta);
            stage.draw();
        }

        if (changeTablePending)
        {
            changeTablePending = false;

            // A restart cancels the pending switch, and since the flag is already cleared it is
            // not retried.
            if (!ScoreTracker.restarted)
            {
                // The target comes from the "startField" pref and defaults to table 1.
                final int nextTable = ZPinball.prefs.
                        getInteger("startField", 1);
                if (nextTable != TableController.tableId)
                {
                    if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "changeTable: ");

                    changeTable(nextTable);

                    scrollSpeed = ZPinball.prefs.prefs.getFloat("scrollSpeed", 3.0F);

                    if (!textMessage.isEmpty())
                        h0.Gdx.app.log("ZMainMenu", "messageInScreen: " + message + " len:" + message.length());
                }

            }
        }

        // A pending message only refreshes the scrolling message for the current table.
        if (messagePending)
        {
            messagePending = false;

            updateMessage(TableController.tableId);
        }

    }

    public final void changeTable(int which)
    {
        // The new table's custom text is read before the switch, so the next updateMessage uses
        // it.
        textMessage = ZPinball.prefs.getString("textMessage" + which);
        // Input is detached so no more menu clicks arrive while the table loads; doShow or buildUi
        // sets the stage as processor again.
        h0.Gdx.input.setInputProcessor(null);

        ScoreTracker.restarted = false;

        // Clearing ready makes the start and card handlers ignore start and reload clicks until it
        // is set again.
        GameRenderer.ready = false;

        // Each track is stopped before it is disposed, and only when it exists.
        if (TableController.mainTrack != null)
        {
            TableController.mainTrack.stop();
            TableController.mainTrack.dispose();
        }
        if (TableController.loopSound != null)
        {
            TableController.loopSound.stop();
            TableController.loopSound.dispose();
        }
        if (TableController.secondTrack != null)
        {
            TableController.secondTrack.stop();
            TableController.secondTrack.dispose();
        }

        TableController.changeTable(which, false);
        // The menu is shown again for the loaded table: its message, its card and the input.
        game.setScreen(this);
    }

    @Override
    public final void doResize(final int width, final int height)
    {
        // The layout and viewport are updated for the new size, then the cards are scrolled back
        // to the loaded table.
        game.updateLayout();

        if (stage != null && stage.viewport != null)
        {
            stage.viewport.update(width, height, false);
        }

        scrollToTable(TableController.tableId);

        if (loadingShader != null)
        {
            // The uniforms are set between begin and end; resolution takes the new width and
            // height, and mouse is fixed at 0.5, 0.5.
            loadingShader.begin();
            loadingShader.setUniformf("resolution", width, height);
            loadingShader.setUniformf("mouse", .5f, .5f);
            loadingShader.end();
        }
    }

    /**
     * The pause, resume and hide hooks only log, and only with debugging on; no menu state
     * changes.
     */
    @Override
    public final void doPause()
    {
        if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "pause");
    }

    @Override
    public final void doResume()
    {
        if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "resume");
    }

    @Override
    public final void doHide()
    {
        if (ZPinball.debugEnabled) h0.Gdx.app.log("ZMainMenu", "hide");
    }
}
