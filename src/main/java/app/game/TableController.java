package app.game;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;

import app.audio.Music;
import app.audio.Sound;
import app.core.AppContext;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.fields.Field1Delegate;
import fi.ralberel.zpinball.fields.Field2Delegate;
import fi.ralberel.zpinball.fields.Field3Delegate;
import fi.ralberel.zpinball.fields.Field4Delegate;
import fi.ralberel.zpinball.fields.Field5Delegate;
import fi.ralberel.zpinball.fields.Field6Delegate;
import fi.ralberel.zpinball.fields.Field7Delegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinball.element.BumperElement;
import pinball.element.DropTargetGroupElement;
import pinball.element.FlasherElement;
import pinball.element.GameElement;
import pinball.element.Rollover;
import pinball.element.SensorElement;
import pinball.element.WallElement;
import visual.ElementVisual;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The table in play: loads a table file into the physics world and its elements, runs the world
 * each frame, hands ball contacts to the elements and completed groups to the table's rules
 * (TableDelegate), and keeps the game's balls, timers, messages, sounds and modes.
 */
public final class TableController {

    /** A table's own rules (fi.ralberel.zpinball.fields.FieldNDelegate). */
    public interface TableDelegate {
        /** The game is over. */
        void onStop();

        /** Every light of a rollover group is on. */
        void onRolloverGroupComplete(Rollover rollover);

        /** A game starts on the table. */
        void onStart();

        /** A ball waits in the launch lane, or the game is paused (the menu is over it). */
        void onPause();

        /** A ball touched a sensor. */
        void onBallContact(SensorElement sensor, Body ball);

        /** Multiball starts (true) or ends (false). */
        void onMultiball(boolean engaged);

        /** Every target of a drop-target group is down. */
        void onDropTargetsDown(DropTargetGroupElement target);

        /** The table is tilted: its kickers, bumpers and rollovers go dead. */
        void onTilt();
    }

    /** The message line shown over the score. */
    public static final class MessageLine {
        public String text = "";
    }

    /** A task run once its time has come, on game time or on the real clock. */
    private static final class Timer {
        final long due;
        final Runnable task;
        final boolean realtime;

        Timer(long due, Runnable task, boolean realtime) {
            this.due = due;
            this.task = task;
            this.realtime = realtime;
        }
    }

    public static TableController instance;
    public final ZPinball game;

    public static World world;
    public static Defaults currentTable;
    public static int tableId;
    public static TableDelegate tableDelegate;
    public static ScoreTracker gameState = new ScoreTracker();

    /** The balls in play, newest last. */
    public static final ArrayList<Body> balls = new ArrayList<>();
    /** The balls resting in the launch lane, waiting for the launch. */
    public static final LinkedHashSet<Body> freeBalls = new LinkedHashSet<>();
    /** Drop-target groups knocked down during the last step, for onDropTargetsDown. */
    public static final ArrayList<DropTargetGroupElement> completedGroups = new ArrayList<>();
    public static final HashMap<Body, Integer> hits = new HashMap<>();

    public static String tableMessage;
    public static final MessageLine messageLine = new MessageLine();
    private static int messageId = 0;

    /** Balls left in this game, the one in play included. */
    public static int ballsLeft;
    /** The ball in play, counted from 1; extra balls count on. */
    public static int ballNumber;
    /** The bonus being counted down and the multiplier it is shown with. */
    public static int shownBonus;
    public static int bonusMultiplier;
    public static final int[] indicators = new int[3];

    public static boolean paused;
    public static boolean tilted;
    public static boolean tiltAllowed;
    public static int nudges;
    public static float speed = 1f;
    public static boolean multiballActive;
    public static long multiballEnd;
    public static boolean darkMode;
    public static boolean destroyActive;
    public static boolean randomLightsActive;

    public static float soundVolume = 0.6f;
    public static Sound bumpSound, dropTargetSound, targetSound, kickerSound, flipperSound, spinnerSound,
            wallSound, saveSound, dropTargetUpSound, dropTargetDownSound, loopSound;
    public static Music backgroundMusic, mainTrack, secondTrack, ambientSound, multiballMusic;
    /** The loaded sound effects and music; loadResources fills them. */
    public static Sound[] sounds;
    public static Music[] musicTracks;

    /** Game time in milliseconds: it runs only while the table runs. */
    public static long gameClock;
    private static final ArrayList<Timer> timers = new ArrayList<>();
    private static final HashMap<Body, GameElement> owners = new HashMap<>();
    private static final ArrayList<Body[]> contacts = new ArrayList<>();

    public TableController(ZPinball game) {
        this.game = game;
        instance = this;
        loadResources();
    }

    // ---------------------------------------------------------------- loading

    /** Opens every sound effect and piece of music. */
    public static void loadResources() {
        bumpSound = new Sound("sounds/bump.wav");
        dropTargetSound = new Sound("sounds/droptarget.wav");
        targetSound = new Sound("sounds/target.wav");
        kickerSound = new Sound("sounds/kicker.wav");
        flipperSound = new Sound("sounds/flipper.wav");
        spinnerSound = new Sound("sounds/spinner.wav");
        wallSound = new Sound("sounds/wall.wav");
        saveSound = new Sound("sounds/save.wav");
        dropTargetUpSound = new Sound("sounds/droptarget_up.wav");
        dropTargetDownSound = new Sound("sounds/droptarget_down.wav");
        loopSound = new Sound("sounds/loop.wav");
        sounds = new Sound[] {bumpSound, dropTargetSound, targetSound, kickerSound, flipperSound, spinnerSound,
                wallSound, saveSound, dropTargetUpSound, dropTargetDownSound, loopSound};
        mainTrack = new Music("music/menu.xm");
        backgroundMusic = new Music("music/table.xm");
        multiballMusic = new Music("music/multiball.xm");
        ambientSound = new Music("music/ambient.xm");
        secondTrack = new Music("music/second.xm");
        musicTracks = new Music[] {mainTrack, backgroundMusic, multiballMusic, ambientSound, secondTrack};
    }

    /** The table file of table id (1 to 7) in the assets. */
    public static String tableFile(int id) {
        return "tables/table" + id + ".json";
    }

    /**
     * Reads table id's file, builds the world and every element in it, and picks the table's
     * rules. Any table loaded before is taken out of the world first. With reset, the game state
     * starts over too.
     */
    public static void loadTable(int id, boolean reset) {
        Map file;
        try {
            file = toMap(new JSONObject(AppContext.files.open(tableFile(id)).readString()));
        } catch (JSONException e) {
            throw new IllegalStateException("bad table file " + tableFile(id), e);
        }
        clearTable();
        Defaults settings = new Defaults(file);
        if (world == null) {
            world = new World(new math.Vector2(0f, settings.gravity), true);
            world.setContactListener(new ContactHandler());
        } else {
            world.setGravity(new math.Vector2(0f, settings.gravity));
        }
        tableId = id;
        currentTable = settings;
        // The new elements have no visuals until the renderer prepares them.
        ScoreTracker.restarted = false;
        buildElements();
        tableDelegate = delegateFor(id);
        if (reset) {
            ScoreTracker.resetState();
        }
    }

    /** Builds the elements of the current table from its file's maps. */
    private static void buildElements() {
        Rollover.nextLampId = 0;
        for (Map params : currentTable.elementParams) {
            GameElement element = GameElement.create(new HashMap(params), world);
            if (element == null) {
                continue;
            }
            currentTable.elements.add(element);
            for (Object body : element.getBodies()) {
                owners.put((Body) body, element);
            }
        }
    }

    /** Takes the balls and the current table's bodies out of the world. */
    private static void clearTable() {
        removeBalls();
        if (currentTable != null && world != null) {
            for (GameElement element : currentTable.elements) {
                for (Object body : element.getBodies()) {
                    world.destroyBody((Body) body);
                }
                element.onRemove();
            }
            currentTable.elements.clear();
        }
        owners.clear();
        hits.clear();
        completedGroups.clear();
        contacts.clear();
    }

    public static TableDelegate delegateFor(int id) {
        switch (id) {
            case 2:
                return new Field2Delegate();
            case 3:
                return new Field3Delegate();
            case 4:
                return new Field4Delegate();
            case 5:
                return new Field5Delegate();
            case 6:
                return new Field6Delegate();
            case 7:
                return new Field7Delegate();
            default:
                return new Field1Delegate();
        }
    }

    /**
     * Switches to table id (or reloads the current one): loads it, gives the renderer its
     * background and visuals, resets it and shows it. With reset the scores start over.
     */
    public static void changeTable(int id, boolean reset) {
        GameRenderer.ready = false;
        ZPinball.setInGame(false);
        endDarkMode();
        clearTimers();
        // A game belongs to its table: another table starts without it.
        loadTable(id, reset || id != tableId);
        ZPinball.selectField(id);
        GameRenderer renderer = ZPinball.renderer;
        if (renderer != null && renderer.textureCache != null) {
            renderer.loadBackground(currentTable);
            renderer.prepareTable(currentTable, false);
        }
        resetForStart();
        if (renderer != null && renderer.textureCache != null) {
            renderer.showTable(currentTable);
        }
    }

    /** The element with this id on the current table, or null. */
    public static GameElement findElement(String id) {
        if (currentTable == null) {
            return null;
        }
        for (GameElement element : currentTable.elements) {
            if (id.equals(element.id)) {
                return element;
            }
        }
        return null;
    }

    /** JSON objects as maps and arrays as lists, as GameElement.create reads them. */
    public static Map toMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    // ---------------------------------------------------------------- contacts

    /** Keeps each contact of a ball with an element's body for after the step. */
    private static final class ContactHandler implements ContactListener {
        @Override
        public void beginContact(Contact contact) {
            Body a = contact.getFixtureA().getBody();
            Body b = contact.getFixtureB().getBody();
            if (isBall(a) && owners.containsKey(b)) {
                contacts.add(new Body[] {a, b});
            } else if (isBall(b) && owners.containsKey(a)) {
                contacts.add(new Body[] {b, a});
            }
        }

        @Override
        public void endContact(Contact contact) {
        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
        }
    }

    public static boolean isBall(Body body) {
        return balls.contains(body) || freeBalls.contains(body);
    }

    /**
     * Hands the contacts of the last step to their elements (ball first, then the element's
     * body), then the knocked-down drop-target groups to the table's rules.
     */
    public static void dispatchContacts() {
        ArrayList<Body[]> pending = new ArrayList<>(contacts);
        contacts.clear();
        for (Body[] contact : pending) {
            GameElement element = owners.get(contact[1]);
            if (element != null && isBall(contact[0])) {
                element.onCollision(contact[0], contact[1]);
            }
        }
        ArrayList<DropTargetGroupElement> groups = new ArrayList<>(completedGroups);
        completedGroups.clear();
        for (DropTargetGroupElement group : groups) {
            if (tableDelegate != null) {
                tableDelegate.onDropTargetsDown(group);
            }
        }
    }

    // ---------------------------------------------------------------- the playing loop

    /**
     * One frame of the table: the real-time tasks, then (unless paused) the flippers, a world
     * step at the current speed, the contacts, lost balls, game-time tasks and the end of
     * multiball.
     */
    public static void update(float delta) {
        tick();
        if (world == null || currentTable == null || paused) {
            return;
        }
        float step = Math.min(delta, 1f / 30f) * speed;
        gameClock += (long) (delta * 1000f);
        for (GameElement element : currentTable.elements) {
            if (element instanceof FlasherElement) {
                ((FlasherElement) element).step(step);
            }
        }
        world.step(step, 8, 3);
        dispatchContacts();
        checkLostBalls();
        runTimers(false, gameClock);
        if (multiballActive && gameClock >= multiballEnd) {
            endMultiball();
        }
        if (nudges > 0 && gameClock % 2000 < (long) (delta * 1000f)) {
            nudges--;
        }
    }

    /** Runs the real-time tasks that are due; on every frame, whatever the screen. */
    public static void tick() {
        runTimers(true, SystemClock.uptimeMillis());
    }

    /** Serves a new ball into the launch lane; the table's rules hear of the wait (onPause). */
    public static Body addBall() {
        Body ball = app.core.BodyFactory.createCircleBody(world, currentTable.launchX, currentTable.launchY, currentTable.ballRadius);
        ball.setType(Body.DYNAMIC);
        ListState state = new ListState();
        state.items = new ArrayList<>();
        state.waitingForLaunch = true;
        ball.userData = state;
        freeBalls.add(ball);
        if (tableDelegate != null) {
            tableDelegate.onPause();
        }
        return ball;
    }

    /**
     * Launches the balls waiting in the launch lane: up the lane at the table's launch speed, or
     * with the given velocity when it is not zero.
     */
    public static void startLaunch(math.Vector2 velocity) {
        if (freeBalls.isEmpty()) {
            return;
        }
        for (Body ball : new ArrayList<>(freeBalls)) {
            if (velocity != null && (velocity.x != 0f || velocity.y != 0f)) {
                ball.setLinearVelocity(velocity.x, velocity.y);
            } else {
                ball.setLinearVelocity(0f, currentTable.launchSpeed);
            }
            ((ListState) ball.userData).waitingForLaunch = false;
            freeBalls.remove(ball);
            balls.add(ball);
        }
        playSound(kickerSound, soundVolume);
    }

    /**
     * Starts a game on the current table: the table as new, the balls of a game, the table's
     * own start. The caller serves the first ball (addBall) and schedules ready and launch.
     */
    public static void newGame() {
        removeBalls();
        clearTimers();
        resetTable();
        resetTilt();
        resetSpeed();
        endDarkMode();
        multiballActive = false;
        paused = false;
        tiltAllowed = false;
        ballsLeft = ScoreTracker.lives;
        ballNumber = 1;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = 0;
        }
        ScoreTracker.bonus = 0;
        if (tableDelegate != null) {
            tableDelegate.onStart();
        }
        playMusic(backgroundMusic);
    }

    /** One more ball for this game (an extra ball). */
    public static void awardBall() {
        ballsLeft++;
    }

    /** Puts the table's flippers up (pressed) or down on the left or the right side. */
    public static void setFlipper(boolean left, boolean pressed) {
        if (currentTable == null || (pressed && tilted)) {
            return;
        }
        for (GameElement element : currentTable.elements) {
            if (element instanceof FlasherElement && ((FlasherElement) element).isLeft() == left) {
                ((FlasherElement) element).pressed = pressed;
            }
        }
        if (pressed) {
            playSound(flipperSound, soundVolume);
        }
    }

    /** A touch on the menu works both flippers of the table behind it. */
    public static void touchStarted() {
        setFlipper(true, true);
        setFlipper(false, true);
    }

    public static void touchEnded() {
        setFlipper(true, false);
        setFlipper(false, false);
    }

    /** All flippers down at once. */
    public static void resetFlippers() {
        if (currentTable == null) {
            return;
        }
        for (GameElement element : currentTable.elements) {
            if (element instanceof FlasherElement) {
                ((FlasherElement) element).reset();
            }
        }
    }

    /** Every element's solenoid lets go (flippers fall, chains are woken). */
    public static void releaseSolenoids() {
        if (currentTable == null) {
            return;
        }
        for (GameElement element : currentTable.elements) {
            element.release();
        }
    }

    /**
     * Nudges the table: the balls in play are pushed by (dx, dy). Once tilt is allowed, a third
     * nudge within a few seconds tilts the table.
     */
    public static void nudge(float dx, float dy) {
        for (Body ball : balls) {
            ball.applyLinearImpulse(new geometry.PlanarVector(dx, dy), ball.getWorldCenter(), true);
        }
        nudges++;
        if (tiltAllowed && !tilted && nudges >= 3) {
            tilt();
        }
    }

    /** The table goes dead until the next ball: no flippers, kickers, bumpers or rollovers. */
    public static void tilt() {
        tilted = true;
        ZPinball.tiltActive = true;
        setFlipper(true, false);
        setFlipper(false, false);
        showMessage("- TILT -", 3000);
        if (tableDelegate != null) {
            tableDelegate.onTilt();
        }
    }

    /** Ends a tilt: the kick onTilt put aside comes back, and so do the rollovers. */
    public static void resetTilt() {
        if (tilted && currentTable != null) {
            for (GameElement element : currentTable.elements) {
                if (element instanceof WallElement) {
                    ((WallElement) element).kick = ((WallElement) element).kickStrength;
                } else if (element instanceof BumperElement) {
                    ((BumperElement) element).kick = ((BumperElement) element).kickStrength;
                } else if (element instanceof Rollover) {
                    ((Rollover) element).active = true;
                }
            }
            world.setGravity(new math.Vector2(0f, currentTable.gravity));
        }
        tilted = false;
        ZPinball.tiltActive = false;
        nudges = 0;
    }

    /** Balls whose centre is in the drain, or far off the table, are lost. */
    public static void checkLostBalls() {
        float[] drain = currentTable.drain;
        for (Body ball : new ArrayList<>(balls)) {
            geometry.PlanarVector p = ball.getPosition();
            boolean inDrain = p.x >= drain[0] && p.y >= drain[1] && p.x <= drain[2] && p.y <= drain[3];
            boolean off = p.y < -10f || p.y > currentTable.height + 10f || p.x < -10f || p.x > currentTable.width + 10f;
            if (inDrain || off) {
                loseBall(ball);
            }
        }
    }

    /** Takes a ball out; the last ball of the table ends the ball in play. */
    public static void loseBall(Body ball) {
        balls.remove(ball);
        freeBalls.remove(ball);
        hits.remove(ball);
        dropBall(ball);
        if (balls.isEmpty() && freeBalls.isEmpty() && ScoreTracker.gameActive) {
            ballOver();
        }
    }

    /** The ball is over: the bonus is counted down, then the next ball or the game's end. */
    public static void ballOver() {
        tiltAllowed = false;
        if (multiballActive) {
            endMultiball();
        }
        ScoreTracker.bonusActive = true;
        bonusMultiplier = ScoreTracker.multiplier;
        showMessage("Ball lost", 1000);
        scheduleRealtime(1000, new BonusCountdown());
        scheduleRealtime(1200, new Runnable() {
            @Override
            public void run() {
                if (ScoreTracker.bonus > 0) {
                    scheduleRealtime(200, this);
                    return;
                }
                ScoreTracker.bonusActive = false;
                ballsLeft--;
                if (ballsLeft > 0) {
                    nextBall();
                } else {
                    gameOver(false);
                }
            }
        });
    }

    /** The next ball of the game, served and launched after a while. */
    public static void nextBall() {
        resetTilt();
        resetFlippers();
        addBall();
        showMessage("Ball " + (++ballNumber), 2000);
        scheduleTimed(2500, new LaunchBallTask());
    }

    /**
     * Ends the game: the table's rules stop, the balls go and the scores stay. With restart a new
     * game starts at once; otherwise the game goes on to the score submission or the menu.
     */
    public static void gameOver(boolean restart) {
        ScoreTracker.gameActive = false;
        ScoreTracker.bonusActive = false;
        if (tableDelegate != null) {
            tableDelegate.onStop();
        }
        removeBalls();
        clearTimers();
        multiballActive = false;
        endDarkMode();
        resetSpeed();
        resetTilt();
        pauseMusic(backgroundMusic);
        pauseMusic(multiballMusic);
        showMessage("GAME OVER", 4000);
        if (restart) {
            ZPinball.startGame();
        } else if (instance != null) {
            ZPinball.setInGame(false);
            final ZPinball game = instance.game;
            ScoreTracker.hasUnsentScore = ScoreTracker.score > 0;
            // "GAME OVER" stays on the table a while, then the next screen, unless one is up already.
            scheduleRealtime(2000, new Runnable() {
                @Override
                public void run() {
                    if (game.screen != game || ScoreTracker.gameActive) {
                        return;
                    }
                    if (ScoreTracker.score > 0) {
                        game.optionsScreen.setSubmitMode(true);
                        game.setScreen(game.optionsScreen);
                    } else if (game.mainMenu != null) {
                        game.setScreen(game.mainMenu);
                    }
                }
            });
        }
    }

    /** Pauses the table (the in-game menu or another screen is over it). */
    public static void pause() {
        if (!paused && tableDelegate != null) {
            tableDelegate.onPause();
        }
        if (!paused) {
            scheduleRealtime(0, new PauseMessageTask("->PAUSE<-", 1500));
        }
        paused = true;
        setFlipper(true, false);
        setFlipper(false, false);
    }

    /** Goes on with the game after a pause. */
    public static void continueGame() {
        paused = false;
        if (ScoreTracker.gameActive) {
            // The menu's Continue comes back from the main menu, which took the game out of play.
            ZPinball.setInGame(true);
            playMusic(multiballActive ? multiballMusic : backgroundMusic);
        }
    }

    /** The table as before a game: no balls, every group and target reset, saves closed. */
    public static void resetForStart() {
        removeBalls();
        resetTable();
        resetTilt();
        resetSpeed();
        multiballActive = false;
        darkMode = false;
        destroyActive = false;
        tableMessage = null;
    }

    private static void resetTable() {
        if (currentTable == null) {
            return;
        }
        for (GameElement element : currentTable.elements) {
            if (element instanceof Rollover) {
                ((Rollover) element).reset();
            } else if (element instanceof DropTargetGroupElement) {
                raiseTargets((DropTargetGroupElement) element);
            } else if (element instanceof BumperElement) {
                BumperElement bumper = (BumperElement) element;
                bumper.body.setType(Body.STATIC);
                bumper.body.setTransform(bumper.centerX, bumper.centerY, 0f);
                bumper.body.setActive(!bumper.parameters.containsKey("disable"));
            } else if (element instanceof WallElement) {
                WallElement wall = (WallElement) element;
                if (wall.body != null && (!ScoreTracker.restarted || wall.body.fixtures.get(0).userData != null)) {
                    wall.setEnabled(Boolean.TRUE.equals(wall.parameters.get("disabled"))
                            || wall.parameters.containsKey("Retractable"));
                }
            }
        }
        hits.clear();
        completedGroups.clear();
    }

    /** Puts a group's targets up, with their visuals when the table is drawn. */
    private static void raiseTargets(DropTargetGroupElement group) {
        Body first = group.bodies.isEmpty() ? null : (Body) group.bodies.get(0);
        if (ZPinball.renderer != null && first != null && first.fixtures.get(0).userData instanceof ElementVisual) {
            group.resetTargets(true);
            return;
        }
        for (Object body : group.bodies) {
            ((Body) body).setActive(true);
            clearHit((Body) body, 6);
        }
    }

    /** Every drop target of the table up again. */
    public static void raiseDropTargets() {
        if (currentTable == null) {
            return;
        }
        for (GameElement element : currentTable.elements) {
            if (element instanceof DropTargetGroupElement) {
                raiseTargets((DropTargetGroupElement) element);
            }
        }
    }

    /** Forgets the knocked-down groups and hits not yet handed on. */
    public static void resetDropTargets() {
        completedGroups.clear();
        hits.clear();
    }

    private static void removeBalls() {
        for (Body ball : balls) {
            dropBall(ball);
        }
        for (Body ball : freeBalls) {
            dropBall(ball);
        }
        balls.clear();
        freeBalls.clear();
        contacts.clear();
    }

    /**
     * Takes a ball out of the world; an element's body that was made a ball (Field5's demolition
     * balls) stays with its element and only goes inactive.
     */
    private static void dropBall(Body ball) {
        if (owners.containsKey(ball)) {
            ball.setActive(false);
        } else if (world != null) {
            world.destroyBody(ball);
        }
    }

    // ---------------------------------------------------------------- scoring and modes

    /** Points, times the multiplier. */
    public static void addScore(long points) {
        gameState.updateScore(points);
    }

    /** Points as they are (the messages name them: "- 20000 points -"). */
    public static void addFlatPoints(long points) {
        ScoreTracker.score += points;
        gameState.updateScore(0);
    }

    /** Adds to the bonus that is counted down when the ball is lost. */
    public static void addBonus(long bonus) {
        ScoreTracker.bonus += (int) bonus;
    }

    /** Lights the next light of indicator row which (0 to 2). */
    public static void activateIndicators(int which) {
        indicators[which]++;
    }

    /** Marks a body as hit (kind 0 bumper, 1 kicker, 6 drop target) and counts the hit. */
    public static void registerHit(Body body, int kind) {
        hits.put(body, kind);
        if (kind == 0) {
            ScoreTracker.bumperHits++;
        } else if (kind == 6) {
            gameState.addTargetHit();
        }
    }

    public static void clearHit(Body body, int kind) {
        Integer current = hits.get(body);
        if (current != null && current == kind) {
            hits.remove(body);
        }
    }

    /**
     * An event for an element: 1 a kicker (source its body) kicked the ball and lights up; 3 a
     * flipper (source its id) is set down.
     */
    public static void dispatchBallEvent(Object source, int event) {
        if (event == 3) {
            GameElement element = findElement(String.valueOf(source));
            if (element instanceof FlasherElement) {
                ((FlasherElement) element).reset();
            }
        } else if (source instanceof Body) {
            registerHit((Body) source, event);
            Object visual = ((Body) source).fixtures.get(0).userData;
            if (visual instanceof ElementVisual) {
                ((ElementVisual) visual).setIntensity(1f);
            }
        }
    }

    /** Sends the ball out of output number (from 1): put at its place with its velocity. */
    public static void ballOutput(Body ball, int output) {
        if (output < 1 || output > currentTable.outputs.size()) {
            return;
        }
        float[] out = currentTable.outputs.get(output - 1);
        ball.setTransform(out[0], out[1], 0f);
        ball.setLinearVelocity(out[2], out[3]);
    }

    /** Vibrates the device for ms milliseconds when vibration is on. */
    public static void vibrate(int ms) {
        if (!ZPinball.vibraOn || AppContext.logger == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) AppContext.logger.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }

    /** The world runs a little faster with each completed group, up to half again as fast. */
    public static void increaseSpeed() {
        speed = Math.min(1.5f, speed + 0.05f);
    }

    public static void resetSpeed() {
        speed = 1f;
    }

    /**
     * Multiball: two more balls are launched, the table's rules hear of it (onMultiball) and it
     * ends after ms of play; a running multiball is lengthened instead.
     */
    public static void startMultiball(long ms) {
        multiballEnd = gameClock + ms;
        if (multiballActive || world == null) {
            return;
        }
        multiballActive = true;
        for (int i = 0; i < 2; i++) {
            addBall();
        }
        startLaunch(null);
        pauseMusic(backgroundMusic);
        playMusic(multiballMusic);
        if (tableDelegate != null) {
            tableDelegate.onMultiball(true);
        }
    }

    public static void endMultiball() {
        multiballActive = false;
        pauseMusic(multiballMusic);
        playMusic(backgroundMusic);
        if (tableDelegate != null) {
            tableDelegate.onMultiball(false);
        }
        showMessage("Multiball over", 2000);
    }

    /** Dark mode: the table's lights go down and its ambient sound plays, for 30 s of play. */
    public static void startDarkMode() {
        darkMode = true;
        playMusic(ambientSound);
        scheduleTimed(30000, new Runnable() {
            @Override
            public void run() {
                endDarkMode();
            }
        });
    }

    public static void endDarkMode() {
        if (darkMode) {
            pauseMusic(ambientSound);
        }
        darkMode = false;
    }

    /**
     * Table destruction: 100000 points, and every bumper breaks loose for 15 s of play, after
     * which the table is built again around the balls.
     */
    public static void startDestroyTable() {
        if (destroyActive || currentTable == null) {
            return;
        }
        destroyActive = true;
        showMessage("- DESTROY -", 3000);
        addFlatPoints(100000);
        for (GameElement element : currentTable.elements) {
            if (element instanceof BumperElement) {
                element.activate();
            }
        }
        scheduleTimed(15000, new Runnable() {
            @Override
            public void run() {
                rebuildTable();
            }
        });
    }

    /** Builds the current table's elements again; the balls stay where they are. */
    public static void rebuildTable() {
        destroyActive = false;
        for (GameElement element : currentTable.elements) {
            for (Object body : element.getBodies()) {
                if (!isBall((Body) body)) {
                    world.destroyBody((Body) body);
                }
            }
        }
        currentTable.elements.clear();
        owners.clear();
        boolean restarted = ScoreTracker.restarted;
        ScoreTracker.restarted = false;
        buildElements();
        GameRenderer renderer = ZPinball.renderer;
        if (renderer != null && renderer.textureCache != null) {
            renderer.prepareTable(currentTable, true);
        }
        ScoreTracker.restarted = restarted;
        resetTable();
    }

    /** A best-score light show: n flashes, a colour each, 200 ms apart, while it is on. */
    public static void scheduleRandomLights(final int n) {
        if (n <= 0 || !randomLightsActive) {
            return;
        }
        GameRenderer renderer = ZPinball.renderer;
        if (renderer != null && renderer.spriteIndex > 0) {
            ElementVisual visual = renderer.spriteBuffer[(int) (Math.random() * renderer.spriteIndex)];
            if (visual != null) {
                visual.setType(GameRenderer.randomColor());
            }
        }
        scheduleRealtime(200, new Runnable() {
            @Override
            public void run() {
                scheduleRandomLights(n - 1);
            }
        });
    }

    // ---------------------------------------------------------------- messages and timers

    /** Shows text over the score for ms milliseconds (a later message replaces it). */
    public static void showMessage(String text, long ms) {
        final int id = ++messageId;
        tableMessage = text;
        messageLine.text = text;
        drawText(text);
        scheduleRealtime(ms, new Runnable() {
            @Override
            public void run() {
                if (messageId == id) {
                    tableMessage = null;
                    messageLine.text = "";
                    drawText(ScoreTracker.scoreText);
                }
            }
        });
    }

    private static void drawText(CharSequence text) {
        if (GameRenderer.scoreLayout != null && GameRenderer.scoreFont != null && text != null) {
            GameRenderer.scoreLayout.drawText(GameRenderer.scoreFont, text);
        }
    }

    /** Runs task after ms of play (the table's clock stops while paused). */
    public static void scheduleTimed(long ms, Runnable task) {
        synchronized (timers) {
            timers.add(new Timer(gameClock + ms, task, false));
        }
    }

    /** Runs task after ms of real time, on any screen. */
    public static void scheduleRealtime(long ms, Runnable task) {
        synchronized (timers) {
            timers.add(new Timer(SystemClock.uptimeMillis() + ms, task, true));
        }
    }

    private static void runTimers(boolean realtime, long now) {
        List<Timer> due = new ArrayList<>();
        synchronized (timers) {
            for (Iterator<Timer> it = timers.iterator(); it.hasNext(); ) {
                Timer timer = it.next();
                if (timer.realtime == realtime && timer.due <= now) {
                    due.add(timer);
                    it.remove();
                }
            }
        }
        for (Timer timer : due) {
            timer.task.run();
        }
    }

    /** Drops the game-time tasks of the table (a new game or table starts). */
    private static void clearTimers() {
        synchronized (timers) {
            for (Iterator<Timer> it = timers.iterator(); it.hasNext(); ) {
                if (!it.next().realtime) {
                    it.remove();
                }
            }
        }
    }

    // ---------------------------------------------------------------- sound

    public static void setVolume(float volume) {
        soundVolume = volume;
    }

    public static void playSound(Sound sound, float volume) {
        if (sound != null && volume > 0f && ZPinball.soundEnabled) {
            sound.play(volume);
        }
    }

    /** Plays music, looping, when music is on: the module of its place in musicTracks. */
    public static void playMusic(Music music) {
        if (music != null && ZPinball.musicEnabled) {
            music.setLooping(true);
            music.play();
            SplashScreen.currentTrack = java.util.Arrays.asList(musicTracks).indexOf(music);
            SplashScreen.updateMusic();
        }
    }

    /** Pauses music; one module plays at a time, so the module player pauses. */
    public static void pauseMusic(Music music) {
        if (music != null) {
            music.pause();
            if (SplashScreen.modPlayer != null) {
                SplashScreen.modPlayer.pause();
            }
        }
    }

    /** The menu's track: the table's music stops and the track plays. */
    public static void playTrack(Music track) {
        pauseMusic(backgroundMusic);
        pauseMusic(multiballMusic);
        pauseMusic(ambientSound);
        playMusic(track);
    }
}
