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
    public final AndroidLauncher owner;
    public f0.h_2 stage;
    public boolean visible;

    public GameMenu(ZPinball game, AndroidLauncher owner) {
        this.game = game;
        this.owner = owner;
    }

    public final void show() {
        if (stage == null) {
            build();
        }
        visible = true;
        TableController.pause();
        AppContext.input.f(stage);
    }

    // Closes the menu; the game takes the input again.
    public final void hide() {
        visible = false;
        TableController.continueGame();
        AppContext.input.f(game);
    }

    public final void render(float delta) {
        if (visible) {
            stage.A(delta);
            stage.G();
        }
    }

    public final void build() {
        h0.u_2.a_2 style = game.mainMenu.buttonStyle;
        h0.s_2 table = new h0.s_2();
        table.C(AppContext.graphics.b_4 / 2);
        table.y(AppContext.graphics.b_4 / 2 - table.l / 2f, AppContext.graphics.c_3 / 2f);
        addButton(table, "Resume", style, new TableResetAction(this));
        addButton(table, "Nudge", style, new BallNudgeAction(this));
        addButton(table, "Restart", style, new RestartGameAction(this));
        addButton(table, "Menu", style, new i0.e_2() {
            @Override
            public void l(f0.f actor, float x) {
                // The game stays paused; the main menu's Continue resumes it.
                visible = false;
                game.setScreen(game.mainMenu);
            }
        });
        stage = new f0.h_2();
        stage.B(table);
    }

    public static void addButton(h0.s_2 table, String text, h0.u_2.a_2 style, i0.e_2 listener) {
        h0.u_2 button = new h0.u_2(text, style);
        button.l(listener);
        table.W(button);
        h0.b_2 cell = table.f0();
        cell.b();
        cell.r = h0.b_2.M;
    }
}
