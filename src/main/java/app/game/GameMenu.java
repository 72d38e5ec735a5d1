package app.game;

import app.core.AppContext;
import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.android.AndroidLauncher;

/**
 * The in-game menu that the back key opens over the game: Resume, Nudge, Restart and Menu. While
 * it is open the table stands still and the menu's stage takes the input.
 */
public final class GameMenu {
    public final ZPinball game;
    public final AndroidLauncher launcher;
    public f0.Stage stage;
    public boolean visible;

    public GameMenu(ZPinball game, AndroidLauncher owner) {
        this.game = game;
        this.launcher = owner;
    }

    public final void show() {
        if (stage == null) {
            build();
        }
        visible = true;
        TableController.pause();
        AppContext.input.setInputProcessor(stage);
    }

    // Closes the menu; the game takes the input again.
    public final void hide() {
        visible = false;
        TableController.continueGame();
        AppContext.input.setInputProcessor(game);
    }

    public final void render(float delta) {
        if (visible) {
            stage.act(delta);
            stage.draw();
        }
    }

    public final void build() {
        h0.TextButton.TextButtonStyle style = game.mainMenu.buttonStyle;
        h0.Table table = new h0.Table();
        table.sizeToWidth(AppContext.graphics.width / 2);
        table.setPosition(AppContext.graphics.width / 2 - table.width / 2f, AppContext.graphics.height / 2f);
        addButton(table, "Resume", style, new TableResetAction(this));
        addButton(table, "Nudge", style, new BallNudgeAction(this));
        addButton(table, "Restart", style, new RestartGameAction(this));
        addButton(table, "Menu", style, new i0.ClickListener() {
            @Override
            public void clicked(f0.InputEvent event, float x) {
                // The game stays paused; the main menu's Continue resumes it.
                visible = false;
                game.setScreen(game.mainMenu);
            }
        });
        stage = new f0.Stage();
        stage.addActor(table);
    }

    public static void addButton(h0.Table table, String text, h0.TextButton.TextButtonStyle style, i0.ClickListener listener) {
        h0.TextButton button = new h0.TextButton(text, style);
        button.addListener(listener);
        table.add(button);
        h0.Cell cell = table.newRow();
        cell.fillX();
        cell.align = h0.Cell.CENTER;
    }
}
