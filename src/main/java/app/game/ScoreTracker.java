package app.game;

import collections.PixmapFormats;
import fi.ralberel.zpinball.ZPinball;

// Game scoring state: score, multiplier and the per-game counters and flags.
public final class ScoreTracker {
    /**
     * All fields are static, so every ScoreTracker shares one game state, and each constructor
     * call resets it.
     */
    public static long score;

    public static int bumperHits;

    public static int targetHits;

    public static int multiplier;

    /**
     * lives is set only here; neither resetState nor startNewGame touches it.
     */
    public static int lives = 3;

    public static int bonus;

    public static int level;

    public static boolean restarted;

    public static boolean shieldActive;

    public static boolean bonusActive;

    public static boolean timerRunning;

    public static boolean bestScoreShown;

    public static boolean gameActive;

    public static boolean frozen;

    public static boolean tiltEnabled;

    // Set when a game ends with a score that has not been sent to the score server yet.
    public static boolean hasUnsentScore;

    public static StringBuilder scoreText;

    /**
     * Applies a score increment (scaled by multiplier), announces a new best
     * score if reached for the first time, and redraws the score text unless
     * a table message is being shown.
     */
    public final void updateScore(long base) {
        // Scaled by the current multiplier, e.g. base 500 at multiplier 3 adds 1500. While
        // multiplier is still 0, before any reset, nothing is added.
        score += base * multiplier;
        // Fires once per game, because bestScoreShown is cleared only by resetState and
        // startNewGame. A best score of 0 never triggers it.
        if (!bestScoreShown && ZPinball.bestScore > 0L && score > ZPinball.bestScore) {
            bestScoreShown = true;
            TableController.showMessage("!YOUR BEST SCORE!", 6000L);
            TableController.randomLightsActive = true;
            TableController.scheduleRandomLights(10);
            TableController.scheduleTimed(8000, new TimedAction());
            ZPinball.clearColor.set(0f, 0f, 0f, 0.6f);
        }
        // The builder is cleared and refilled in place rather than replaced.
        scoreText.delete(0, scoreText.length());
        scoreText.append(score);
        // While a table message is showing, the drawn score stays stale until the next update.
        if (TableController.tableMessage == null) {
            GameRenderer.scoreLayout.drawText(GameRenderer.scoreFont, scoreText);
        }
    }

    public final void increaseMultiplier() {
        multiplier++;
        TableController.showMessage(PixmapFormats.startBuilder("Multiplier: ").append(multiplier).toString(), 2000L);
    }

    public final void addTargetHit() {
        targetHits++;
    }

    // One more ball before the game ends.
    public final void awardExtraBall() {
        TableController.awardBall();
    }

    public final void advanceLevel() {
        level++;
    }

    public static void resetState() {
        gameActive = false;
        score = 0L;
        bumperHits = 0;
        targetHits = 0;
        multiplier = 1;
        level = 1;
        restarted = false;
        shieldActive = false;
        bonusActive = false;
        timerRunning = false;
        bestScoreShown = false;
        scoreText = new StringBuilder("");
    }

    /**
     * Freezing also ends the game; unfreezing leaves gameActive as it is.
     */
    public static void setFrozen(boolean value) {
        frozen = value;
        if (value) {
            gameActive = false;
        }
    }

    /**
     * Same as resetState, except the game becomes active and restarted is set to true.
     */
    public final void startNewGame() {
        gameActive = true;
        score = 0L;
        bumperHits = 0;
        targetHits = 0;
        multiplier = 1;
        level = 1;
        restarted = true;
        shieldActive = false;
        bonusActive = false;
        timerRunning = false;
        bestScoreShown = false;
        scoreText = new StringBuilder("");
    }

    public ScoreTracker() {
        scoreText = new StringBuilder("");
        resetState();
    }
}
