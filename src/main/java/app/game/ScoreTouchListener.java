/*
 * Replaces the high score list with a statistics view when touched. Touch up clears the stage down
 * to the back, filter and stats buttons and adds labels for the current table: game score, coins,
 * points to the next coin, best score and total score. It also adds totals over tables 0 to 6 and
 * marks a pending refresh so the next toggle touch brings the score list back. Touch down only
 * reports the press.
 */
package app.game;

import app.core.TableSlot;
import app.core.TableSlot.LabelStyle;
import app.graphics.Color;
import app.scene.SceneEvent;
import app.scene.SceneInputListener;
import fi.ralberel.zpinball.ZPinball;

public final class ScoreTouchListener extends SceneInputListener {
    public final HighScoreScreen screen;

    public ScoreTouchListener(final HighScoreScreen highScoreScreen) {
        super();

        screen = highScoreScreen;
    }

    @Override
    public final void touchUp(final SceneEvent event, final float x, final float y, final int pointer, final int button) {
        final HighScoreScreen current = screen;
        // Set first so the next touch up in ToggleTouchListener reloads scores instead of showing
        // an interstitial.
        current.pendingRefresh = true;
        final LabelStyle style = new LabelStyle();
        // PRIMARY is replaced by SECONDARY before any label is built, so all nine labels use
        // SECONDARY.
        style.fontColor = Color.PRIMARY;
        style.font = current.font;
        // Clearing removes the score rows; only the three buttons are put back before the labels.
        current.stage.clear();
        current.stage.addActor(current.backButton);
        current.stage.addActor(current.filterButton);
        current.stage.addActor(current.statsButton);
        style.fontColor = Color.SECONDARY;

        int table = 0;
        int allCoins = 0;
        long allScore = 0;

        // Tables 0 through 6 are summed, coins as int and scores into a long so that large totals
        // keep their value.
        while (table < 7) {
            allCoins += current.game.getTableCoins(table);
            allScore = current.game.getTableScore(table) + allScore;
            ++table;
        }

        // Coins earned on the table in play pick the threshold for the next coin.
        final int coins = current.game.getTableCoins(TableController.tableId);
        long next;
        // The case is coins plus one: 0 coins gives 1000000, 3 coins gives 400000000, and 10 or
        // more coins, or a negative count, fall to 0.
        switch (coins + 1) {
            case 1:
                next = 1000000;
                break;
            case 2:
                next = 10000000;
                break;
            case 3:
                next = 100000000;
                break;
            case 4:
                next = 400000000;
                break;
            case 5:
                next = 1000000000;
                break;
            case 6:
                // From this case on the thresholds exceed int range, hence the long literals.
                next = 4000000000L;
                break;
            case 7:
                next = 10000000000L;
                break;
            case 8:
                next = 30000000000L;
                break;
            case 9:
                next = 90000000000L;
                break;
            case 10:
                next = 200000000000L;
                break;
            default:
                next = 0;
        }
        // The remaining points are the threshold minus totalScore, e.g. 100000000 - 25000000 =
        // 75000000, and 0 once every coin is earned.
        next = Math.max(0, next - ZPinball.totalScore);
        String text;
        // Each label copies its text now, so the view is a snapshot until it is rebuilt by another
        // touch.
        final TableSlot currentLabel = new TableSlot(TableController.currentTable.name + ":", style);
        text = "Current game score:" + ScoreTracker.scoreText;
        final TableSlot curScoreLabel = new TableSlot(text, style);
        text = "Z-Coins earned: " + current.formatScore(coins);
        final TableSlot curCoinsLabel = new TableSlot(text, style);
        text = "To next Z-Coin: " + current.formatScore(next);
        final TableSlot nextCoinLabel = new TableSlot(text, style);
        text = "Best score: " + current.formatScore(ZPinball.bestScore);
        final TableSlot bestScoreLabel = new TableSlot(text, style);
        text = "Total score: " + current.formatScore(ZPinball.totalScore);
        final TableSlot totalScoreLabel = new TableSlot(text, style);
        final TableSlot totalLabel = new TableSlot("Total in all tables:", style);
        text = "Z-Coins earned: " + current.formatScore(allCoins);
        final TableSlot totalCoinLabel = new TableSlot(text, style);
        text = "Total score: " + current.formatScore(allScore);
        final TableSlot allTimeLabel = new TableSlot(text, style);

        // Positions are absolute. X is one third of the world width minus 24 character widths for
        // the two headings and minus 18 for detail lines, which indents the details by 6. Y is the
        // world height minus lineHeight times a row number: rows 14 to 19, then 21 to 23, with row
        // 20 left blank.
        currentLabel.setX(current.stage.viewport.worldWidth / 3.0f - (24 * current.font.data.charWidth));
        // E.g. with worldHeight 1920 and lineHeight 40 this heading sits at 1920 - 560 = 1360 and
        // the next line at 1320.
        currentLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 14));

        curScoreLabel.setX(current.stage.viewport.worldWidth / 3.0f - (18 * current.font.data.charWidth));
        curScoreLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 15));
        curCoinsLabel.setX(current.stage.viewport.worldWidth / 3.0f - (18 * current.font.data.charWidth));
        curCoinsLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 16));
        nextCoinLabel.setX(current.stage.viewport.worldWidth / 3.0f - (18 * current.font.data.charWidth));
        nextCoinLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 17));
        bestScoreLabel.setX(current.stage.viewport.worldWidth / 3.0f - (18 * current.font.data.charWidth));
        bestScoreLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 18));
        totalScoreLabel.setX(current.stage.viewport.worldWidth / 3.0f - (18 * current.font.data.charWidth));
        totalScoreLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 19));

        totalLabel.setX(current.stage.viewport.worldWidth / 3.0f - (24 * current.font.data.charWidth));
        totalLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 21));

        totalCoinLabel.setX(current.stage.viewport.worldWidth / 3.0f - (18 * current.font.data.charWidth));
        totalCoinLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 22));
        allTimeLabel.setX(current.stage.viewport.worldWidth / 3.0f - (18 * current.font.data.charWidth));
        allTimeLabel.setY(current.stage.viewport.worldHeight - (current.font.data.lineHeight * 23));

        // The add order differs from the row order, but with absolute positions the screen order
        // follows the Y values.
        current.stage.addActor(currentLabel);
        current.stage.addActor(curScoreLabel);
        current.stage.addActor(curCoinsLabel);
        current.stage.addActor(totalCoinLabel);
        current.stage.addActor(nextCoinLabel);
        current.stage.addActor(bestScoreLabel);
        current.stage.addActor(totalLabel);
        current.stage.addActor(totalScoreLabel);
        current.stage.addActor(allTimeLabel);
        HighScoreScreen.onButtonUp(screen);
    }

    @Override
    public final boolean touchDown(final SceneEvent event, final float x, final float y, final int pointer, final int button) {
        HighScoreScreen.onButtonDown(screen);
        return true;
    }
}
