/*
 * Options menu screen. On first show it builds a stage holding a column of text buttons for music,
 * sound effects, vibration, credits, nickname, rating and back, plus two more in debug mode; on
 * later shows it only restores the font scale and viewport. The stage fades in and is fed through
 * an input chain that also delivers raw keys to this screen. Typed characters edit a nickname that
 * is shown as a message and written to preferences. While the tilt flag is set the stage is not
 * drawn, and dispose clears that flag and drops the stage.
 */
package app.game;

import android.view.KeyEvent;

import app.core.AppContext;
import app.core.Cell;
import app.core.NumberUtil;
import app.core.Spacing;
import app.core.Table;
import app.core.TextButton;
import app.core.TextButton.TextButtonStyle;
import app.core.UiSkin;
import app.graphics.Color;
import app.runtime.InputChain;
import app.runtime.KeyInputHandler;
import app.runtime.ScreenBase;
import app.scene.SceneNode;
import fi.ralberel.zpinball.ZPinball;

import java.util.Objects;

public final class OptionsScreen extends ScreenBase implements KeyInputHandler {

    /**
     * Built once by showStage and kept across shows; dispose sets it to null so the next show
     * rebuilds every button.
     */
    public PinballInputListener optionsStage;
    public TextButton soundButton;
    public TextButton musicButton;
    public TextButton vibraButton;
    public TextButton creditsButton;

    public ZPinball pinball;

    public OptionsScreen(ZPinball game) {
        pinball = game;
    }

    /**
     * Static, so every instance shares it; resizeScreen forwards size changes to it when it is
     * set.
     */
    public static CreditsScreen creditsScreen;
    public static InputChain inputChain;

    /**
     * Static and created only if absent, so its font, colors and drawables are overwritten each
     * time a stage is built.
     */
    public static TextButtonStyle buttonStyle;

    /**
     * Kept from build time so later shows can put the shared menu font back to this 0.8 scale.
     */
    public static float fontScaleX;
    public static float fontScaleY;


    @Override
    public final void showStage() {

        // A new chain is made on every show with this screen as its key handler; the stage is
        // added to it further down.
        inputChain = new InputChain(this);
        AppContext.keyboard.catchBackKey = true;

        // The buttons are built only when no stage exists; otherwise the else branch reuses the
        // stage.
        if (optionsStage == null) {
            if (ZPinball.debugEnabled)
                AppContext.logger.log("ZPinball", "Options - createStage");

            if (buttonStyle == null)
                buttonStyle = new TextButtonStyle();
            fontScaleX = ZPinball.scaleX * 0.8f;
            fontScaleY = ZPinball.scaleY * 0.8f;
            // The font object belongs to the main menu, so the new scale applies wherever that
            // font is drawn; a scaleX of 1.25 gives 1.0 here.
            pinball.mainMenu.font.data.setScale(fontScaleX, fontScaleY);
            pinball.mainMenu.font.applyScale();

            buttonStyle.font = pinball.mainMenu.font;
            buttonStyle.fontColor = Color.valueOf("ff2222");
            buttonStyle.pressedOffsetY = 10;
            UiSkin buttonSkin = new UiSkin();
            buttonSkin.addRegions(ZPinball.renderer.textureCache);
            buttonStyle.up = buttonSkin.getDrawable("button_up");
            buttonStyle.down = buttonSkin.getDrawable("button_down");
            // Minimum button size is 650 by 150 scaled to the screen, e.g. 325 by 75 at scale 0.5
            // on both axes.
            buttonStyle.up.setMinWidth(650 * ZPinball.scaleX);
            buttonStyle.down.setMinWidth(650 * ZPinball.scaleX);
            buttonStyle.up.setMinHeight(150 * ZPinball.scaleY);
            buttonStyle.down.setMinHeight(150 * ZPinball.scaleY);

            // Each toggle gets a placeholder label that setText at once replaces with the text for
            // its current preference flag.
            musicButton = new TextButton("SoundFX On", buttonStyle);
            musicButton.setText(ZPinball.musicEnabled ? "Music On" : "Music Off");
            musicButton.addListener(new MusicToggleButton(this));
            soundButton = new TextButton("SoundFX On", buttonStyle);
            soundButton.setText(ZPinball.soundEnabled ? "SoundFX On" : "SoundFX Off");
            soundButton.addListener(new SoundToggleButton(this));
            vibraButton = new TextButton("Vibra On", buttonStyle);
            vibraButton.setText(ZPinball.vibraOn ? "Vibra On" : "Vibra Off");
            vibraButton.addListener(new VibrationToggleButton(this));
            SceneNode nickButton = new TextButton("NickName", buttonStyle);
            nickButton.addListener(new BackToMenuButton(this));
            // These two stay null unless debug mode is on; the row code below checks the same flag
            // before adding them.
            SceneNode darkModeButton = null,
                    destroyButton = null;
            if (ZPinball.debugEnabled) {
                darkModeButton = new TextButton("Dark Mode", buttonStyle);
                darkModeButton.addListener(new ShowScoresButton());
                destroyButton = new TextButton("DestroyEmAll", buttonStyle);
                destroyButton.addListener(new ResetScoresButton());

            }
            SceneNode rateButton = new TextButton("Rate", buttonStyle);
            rateButton.addListener(new RateAppButton(this));
            creditsButton = new TextButton("Credits", buttonStyle);
            creditsButton.addListener(new CreditsButton(this));
            SceneNode backButton = new TextButton("Back", buttonStyle);
            backButton.addListener(new ResetTouchListenerBack(this));
            Table buttonTable = new Table();

            // The table is half the viewport width and is positioned from the viewport centre.
            buttonTable.setWidth(AppContext.viewport.width / 2);
            buttonTable.setPosition(AppContext.viewport.width / 2 - buttonTable.height / 2f, AppContext.viewport.height / 2);
            // One Spacing of 10 serves as all four paddings.
            Spacing.Fixed buttonPad = new Spacing.Fixed(10f);
            buttonTable.padTop = buttonPad;
            buttonTable.padLeft = buttonPad;
            buttonTable.padBottom = buttonPad;
            buttonTable.padRight = buttonPad;
            buttonTable.fillParent = true;


            // The gap of 17 scaled by scaleY is set on the cell defaults before any row is made.
            buttonTable.cellDefaults.space(17 * ZPinball.scaleY);
            // Each button gets its own row whose cell fills horizontally and centers, so the order
            // of these blocks is the order on screen.
            Cell musicCell = buttonTable.row();
            musicCell.fillX();
            musicCell.align = Cell.CENTER;
            buttonTable.add(musicButton);
            Cell soundCell = buttonTable.row();
            soundCell.fillX();
            soundCell.align = Cell.CENTER;
            buttonTable.add(soundButton);
            Cell vibraCell = buttonTable.row();
            vibraCell.fillX();
            vibraCell.align = Cell.CENTER;
            buttonTable.add(vibraButton);

            Cell creditsCell = buttonTable.row();
            creditsCell.fillX();
            creditsCell.align = Cell.CENTER;
            buttonTable.add(creditsButton);
            Cell nickCell = buttonTable.row();
            nickCell.fillX();
            nickCell.align = Cell.CENTER;
            buttonTable.add(nickButton);


            if (ZPinball.debugEnabled) {
                Cell darkModeCell = buttonTable.row();
                darkModeCell.fillX();
                darkModeCell.align = Cell.CENTER;
                buttonTable.add(darkModeButton);
                Cell destroyCell = buttonTable.row();
                destroyCell.fillX();
                destroyCell.align = Cell.CENTER;
                buttonTable.add(destroyButton);
            }

            Cell rateCell = buttonTable.row();
            rateCell.fillX();
            rateCell.align = Cell.CENTER;
            buttonTable.add(rateButton);
            Cell backCell = buttonTable.row();
            backCell.fillX();
            backCell.align = Cell.CENTER;
            buttonTable.add(backButton);

            Cell emptyCell = buttonTable.row();
            emptyCell.fillX();
            emptyCell.align = Cell.CENTER;

            // The stage is created only after the table is complete and gets it as its one actor.
            optionsStage = new PinballInputListener(this);
            optionsStage.addActor(buttonTable);

        } else {
            if (ZPinball.debugEnabled) AppContext.logger.log("ZPinball", "Options - updateStage");
            // The shared font may have been rescaled elsewhere, so the stored scale is reapplied
            // and the viewport is refit to the game's current view size.
            pinball.mainMenu.font.data.setScale(fontScaleX, fontScaleY);
            optionsStage.viewport.update(pinball.viewWidth, pinball.viewHeight, false);
        }

        // Alpha is zeroed before the 0.9 fade, so every show, first or later, fades in from
        // transparent.
        optionsStage.root.color.a = 0;
        optionsStage.root.addAction(NumberUtil.fadeIn(0.9f));


        // Throws with this message if the stage is null, before it is added to the chain.
        Objects.requireNonNull(optionsStage, "processor cannot be null");
        inputChain.processors.add(optionsStage);

        // From here the chain gets all keyboard input, which reaches onKeyDown and onKeyTyped
        // below.
        AppContext.keyboard.setInputProcessor(inputChain);
    }

    @Override
    public final void resizeScreen(int screenX, int screenY) {
        // The game layout is refreshed first; the stage viewport and the static credits screen are
        // resized only when they exist.
        pinball.updateLayout();
        if (optionsStage != null && optionsStage.viewport != null)
            optionsStage.viewport.update(screenX, screenY, false);
        if (creditsScreen != null) {
            creditsScreen.resize(screenX, screenY);
        }
    }

    /**
     * Used by the back key and Escape. An empty nickname leaves the old player name and saves
     * nothing; any other is stored under the nick key and flushed before returning to the main
     * menu.
     */
    public final void saveNickAndExit() {
        if (ZPinball.debugEnabled) AppContext.logger.log("zpinball", "keyback");
        if (!"".equals(nickName)) {
            ZPinball.playerName = nickName;
            ZPinball.prefs.putString("nick", ZPinball.playerName);
            ZPinball.prefs.flush();
        }
        pinball.setScreen(pinball.mainMenu);
    }

    /**
     * Text typed so far: beginNickEntry seeds it with the current player name and onKeyTyped edits
     * it.
     */
    public String nickName = "";
    /**
     * When true, Enter moves on to the high score screen instead of staying here.
     */
    public boolean nickNameMode = false;

    public final void beginNickEntry(boolean nickMode) {
        // Zooms the camera and, in nickname mode, clears the high score screen's sendOk flag
        // before the keyboard is raised.
        ZPinball.setCameraZoom(true);

        if (nickMode) {
            HighScoreScreen.sendOk = false;
        }
        nickNameMode = nickMode;
        nickName = ZPinball.playerName;
        // The NAME prompt lasts 40000 or until the first typed key replaces it with the bare
        // nickname.
        TableController.showMessage("NAME:" + nickName, 40000);
        AppContext.keyboard.setOnscreenKeyboardVisible(true);
    }

    /**
     * Submit mode starts the nickname entry at once; Enter then goes on to the high scores, which
     * send the score.
     */
    public final void setSubmitMode(boolean submit) {
        if (submit) {
            beginNickEntry(true);
        } else {
            nickNameMode = false;
        }
    }

    @Override
    public final void updateScreen(float delta) {
        // While tilt is enabled only the game is rendered; the options stage is neither updated
        // nor drawn.
        if (!ScoreTracker.tiltEnabled) {
            pinball.render(delta);

            if (optionsStage != null) {
                // The stage advances by the viewport's frame time, not by the delta passed in.
                optionsStage.act(AppContext.viewport.getDeltaTime());
                optionsStage.draw();
            }
        } else {
            pinball.render(delta);

        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void dispose() {
        // Clearing tilt lets a later updateScreen draw a stage again, and the stage is dropped so
        // showStage rebuilds it.
        ZPinball.flipperMoveState = 1;
        ScoreTracker.tiltEnabled = false;
        if (optionsStage != null) optionsStage.dispose();
        optionsStage = null;
    }

    @Override
    public final boolean onKeyDown(int keycode) {
        if (ZPinball.debugEnabled)
            AppContext.logger.log("zpinball", "keyDown:" + keycode);
        // 4 is the back key
        if (keycode == KeyEvent.KEYCODE_BACK) {
            saveNickAndExit();
        }
        return false;
    }

    @Override
    public final boolean onKeyTyped(char character) {
        if (ZPinball.debugEnabled)
            AppContext.logger.log("zpinball", "keyTyped:" + ((int) character));
        // Backspace removes the last character only when there is one, so an empty name stays
        // empty.
        if ((character == '\b')) {
            if (nickName.length() >= 1) {
                if (ZPinball.debugEnabled)
                    AppContext.logger.log("zpinball", "keyTyped /b");
                nickName = nickName.substring(0, nickName.length() - 1);
                TableController.playSound(TableController.dropTargetSound, 0.5f);
            }
        } else if ((character == '\n') || (character == '\r') || (character == '\012')) {
            if (ZPinball.debugEnabled)
                AppContext.logger.log("zpinball", "keyTyped /n");
            ZPinball.playerName = nickName;
            ZPinball.prefs.putString("nick", ZPinball.playerName);
            ZPinball.prefs.flush();
            AppContext.keyboard.setOnscreenKeyboardVisible(false);
            TableController.playSound(TableController.wallSound, 0.5f);
            if (nickNameMode) {
                pinball.updateLayout();
                pinball.setScreen(pinball.highScoreScreen);
                pinball.highScoreScreen.onNickNameEntered();
            }

        } else if (character == 27) {
            saveNickAndExit();
        } else {
            // Any other character, control characters included, is appended, e.g. typing A after
            // ab gives abA.
            TableController.playSound(TableController.dropTargetSound, 0.8f);
            nickName = nickName + character;
        }
        // Runs after every branch, so the message always shows the current nickname, even after
        // Enter or Escape.
        TableController.showMessage(nickName, 10000);

        return false;
    }

    @Override
    public final boolean onKeyUp(int keycode) {
        if (ZPinball.debugEnabled)
            AppContext.logger.log("zpinball", "keyUp:" + keycode);
        return false;
    }

}
