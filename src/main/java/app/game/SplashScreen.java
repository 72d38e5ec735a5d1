/*
 * Shows an animated splash image while a background thread builds the table controller, music
 * modules, field and renderer, then finishes setup on the render thread. The constructor prepares
 * the wave shader, splash texture and preferences and creates the load thread, and the first
 * render call starts it. Each frame advances a wave animation and a fade value. When the loader
 * posts its completion, the fade reverses, and once it reaches zero a one-time block builds the
 * camera, lights, score font, frame buffer and table, then hands input to the game. updateMusic is
 * a separate static helper that starts or resumes the current track.
 */
package app.game;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.opengl.GLES20;

import app.core.AppContext;
import app.mod.ModPlayer;
import collections.PixmapFormats;
import fi.ralberel.zpinball.ZPinball;

import java.io.IOException;

public final class SplashScreen
extends PinballScreenBase {
    public static x.BitmapFont fontRenderer;
    /**
     * Track index that updateMusic plays or resumes.
     */
    public static int currentTrack;
    public static t.AndroidPreferences prefs;
    /**
     * Running sum of deltaTime times wavePhase, sent to the shader as the first waveData value.
     */
    public float waveOffset;
    /**
     * Grows by fadeStep * 4 every frame; the one-time setup runs only after it has fallen to zero
     * or below.
     */
    public float fadeAmount = 0.002f;
    /**
     * Positive while loading, and negated once when loading ends so fadeAmount starts falling.
     */
    public float fadeStep = 0.03f;
    /**
     * Set by the runnable the loader posts when it ends. render clears it right after reversing
     * the fade, so each signal causes exactly one reversal.
     */
    public boolean loadingDone = false;
    /**
     * Moves by 0.1 per frame between about -10 and 10, and also drives the red channel of the
     * clear color.
     */
    public float wavePhase = -10.0f;
    /**
     * 0 while wavePhase rises, 1 while it falls.
     */
    public int waveDirection = 0;
    public String vertexShaderSource;
    public static ModPlayer modPlayer;
    public static x.SpriteBatch spriteBatch;
    /**
     * Screen width at construction, which resize compares against.
     */
    public int initialWidth;
    public h0.Image splashImage;
    /**
     * Created in the constructor, started by the first render call and cleared in dispose.
     */
    public Thread loadThread;
    public static w.Texture splashTexture;
    public String fragmentShaderSource;
    /**
     * Keeps the setup block in render to a single run.
     */
    public boolean initialized = false;
    public y.BaseShaderProgram waveShader;
    public String versionName;

    public SplashScreen(ZPinball pinball) {
        super(pinball);
        AssetManager assets = AppContext.files.assets;
        // Both shader sources are read from internal assets before the wave shader is built from
        // them.
        this.vertexShaderSource = new t.AndroidFileHandle(assets, "graphics/vertexwaves.glsl", t.AndroidFileHandle.INTERNAL).readString();
        this.fragmentShaderSource = new t.AndroidFileHandle(assets, "graphics/fragment.glsl", t.AndroidFileHandle.INTERNAL).readString();
        this.waveShader = new y.BaseShaderProgram(this.vertexShaderSource, this.fragmentShaderSource);
        SharedPreferences sharedPreferences = AppContext.logger.getSharedPreferences("Z-Pinball", 0);
        // The static prefs wraps the shared preferences. versionName falls back to "none" when no
        // version is stored, and it appears in the loading text.
        this.versionName = (prefs = new t.AndroidPreferences(sharedPreferences)).getString("version", "none");
        (spriteBatch = new x.SpriteBatch()).setShader(this.waveShader);
        (fontRenderer = new x.BitmapFont()).setColor(w.BaseColor.WHITE);
        t.AndroidFileHandle splashFile = new t.AndroidFileHandle(assets, "graphics/splash2.png", t.AndroidFileHandle.INTERNAL);
        (splashTexture = new w.Texture(splashFile, 0, false)).setFilter(2, 2);
        // The region spans the whole texture, so the image shows the full splash picture.
        int spriteWidth = splashTexture.getWidth();
        int spriteHeight = splashTexture.getHeight();
        x.TextureRegion region = new x.TextureRegion(splashTexture, 0, 0, spriteWidth, spriteHeight);
        i0.TextureRegionDrawable drawable = new i0.TextureRegionDrawable(region);
        h0.Image image = this.splashImage = new h0.Image(drawable, 1);
        t.AndroidGraphics graphics = AppContext.graphics;
        // The image is stretched to the current screen size, and that width is kept for resize.
        image.setSize(this.initialWidth = graphics.width, graphics.height);
        this.splashImage.color.a = 1.0f;
        // Runs on loadThread, off the render thread. Its results (TableController state,
        // ZPinball.renderer, sound settings) are read by the setup block in render, which only
        // runs after this posts its completion.
        Runnable loader = new Runnable() {
            @Override
            public final void run() {
                // The field to open comes from preferences and defaults to 1 when none is saved;
                // ShaderLoadCallback writes this same key.
                int startField = ZPinball.prefs.getInteger("startField", 1);
                new TableController(pinball);
                // The modules in musicTracks' order: 0 menu, 1 table, 2 multiball, 3 ambient, 4 second.
                modPlayer = new ModPlayer();
                for (String module : new String[] {"menu", "table", "multiball", "ambient", "second"}) {
                    // try-with-resources closes each stream. A missing or unreadable module is
                    // logged and the loop moves on to the next name.
                    try (java.io.InputStream in = AppContext.files.assets.open("music/" + module + ".xm")) {
                        modPlayer.loadModule(in.readAllBytes());
                    } catch (IOException e) {
                        AppContext.logger.log("ZPinball", "no module " + module);
                    }
                }
                // The table is loaded first so that currentTable can be passed to the new
                // renderer's loadBackground below.
                TableController.loadTable(startField, false);
                ZPinball.selectField(startField);
                (ZPinball.renderer = new GameRenderer(pinball)).loadBackground(TableController.currentTable);
                ZPinball.soundEnabled = ZPinball.prefs.getBoolean("soundOn");
                ZPinball.musicEnabled = ZPinball.prefs.getBoolean("musicOn");
                // Sound on maps to volume 0.6, and sound off to 0.
                TableController.setVolume(ZPinball.soundEnabled ? 0.6f : 0.0f);
                ZPinball.vibraOn = ZPinball.prefs.getBoolean("vibraOn");
                // vibraOn is forced off whenever ApplicationType.inRange(1, 6) is true, whatever
                // the saved preference says.
                if (r.ApplicationType.inRange(1, 6)) {
                    ZPinball.vibraOn = false;
                }
                // A missing nick gives an empty name, while a missing id or version gives "none".
                ZPinball.playerName = ZPinball.prefs.getString("nick", "");
                pinball.uniqueId = ZPinball.prefs.getString("PREF_UNIQUE_ID", "none");
                pinball.version = ZPinball.prefs.getString("version", "none");
                // signal the render loop once loading has finished
                AppContext.logger.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        AppContext.logger.log("ZPinball", "readyToContinue");
                        // Set only after every loader step above has returned. If a step throws,
                        // the flag stays false and the fade never reverses.
                        SplashScreen.this.loadingDone = true;
                    }
                });
            }
        };
        (this.loadThread = new Thread(loader)).setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * Plays currentTrack when it differs from ModPlayer.pendingIndex, and otherwise unpauses the
     * existing playback thread. Does nothing while modPlayer has not yet been created by the
     * loader or while music is off.
     */
    public static void updateMusic() {
        if (modPlayer != null && ZPinball.musicEnabled) {
            if (ModPlayer.pendingIndex != currentTrack) {
                modPlayer.play(currentTrack);
            } else {
                ModPlayer.PlaybackThread playbackThread = modPlayer.playback;
                if (playbackThread != null) {
                    playbackThread.paused = false;
                }
            }
        }
    }

    @Override
    public final void onShow() {
        AppContext.logger.log("splash", "show");
        // Compile status and shader log are written only when debugShader is on.
        if (ZPinball.debugShader) {
            String status = this.waveShader.isCompiled ? "shader is compiled" : "shader is NOT compiled";
            AppContext.logger.log("ZPinball:ZSplashScreen", status);
            AppContext.logger.log("shader", this.waveShader.getLog());
        }
    }

    @Override
    public final void render(float delta) {
        // waveOffset integrates wavePhase over time using graphics.deltaTime.
        float deltaTime = AppContext.graphics.deltaTime;
        // Example: starting at 0.002 with step 0.03, fadeAmount is 0.122 after one frame and 1.202
        // after ten. Once the step is negated it drops 0.12 a frame, returns to about 0.002 ten
        // frames later and goes below zero on the eleventh.
        this.fadeAmount = this.fadeStep * 4.0f + this.fadeAmount;
        float phase = this.wavePhase;
        this.waveOffset = deltaTime * phase + this.waveOffset;
        // The bounds are tested on the phase before this frame's step, so wavePhase overshoots to
        // about 10.1 or -10.1 before it turns.
        if (phase > 10.0f) {
            this.waveDirection = 1;
        }
        if (phase < -10.0f) {
            this.waveDirection = 0;
        }
        this.wavePhase = this.waveDirection == 0 ? phase + 0.1f : phase - 0.1f;
        this.waveShader.begin();
        // The uniform is written between begin and end so the shader is bound while waveData is
        // set.
        this.waveShader.setUniformf("waveData", this.waveOffset, this.wavePhase);
        this.waveShader.end();
        // Red follows wavePhase / 20, about -0.5 to 0.5. OpenGL ES clamps clear colors to the
        // range 0 to 1, so the background stays black for the negative half of the cycle and
        // pulses up to half red.
        AppContext.gl.glClearColor(this.wavePhase / 20.0f, 0.0f, 0.0f, 1.0f);
        AppContext.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        spriteBatch.begin();
        this.splashImage.draw(spriteBatch, 1.0f);
        // The shader is swapped out only around the text, so the wave effect reaches the splash
        // image but not the loading line. It is put back before end for the next frame.
        spriteBatch.setShader(null);
        fontRenderer.draw(spriteBatch, PixmapFormats.startBuilder("Z-Pinball version: ").append(this.versionName).append(" loading...").toString());
        spriteBatch.setShader(this.waveShader);
        spriteBatch.end();
        // Clearing the flag at once keeps the reversal to one; a second negation would make the
        // fade rise again.
        if (this.loadingDone) {
            this.loadingDone = false;
            this.fadeStep = -this.fadeStep;
        }
        // Setup waits until the fade is back at zero, which in turn waits for the loader's signal.
        if (this.fadeAmount <= 0.0f && !this.initialized) {
            this.initialized = true;
            ZPinball game = this.pinball;
            t.AndroidGraphics graphics = AppContext.graphics;
            // Screen size is copied into the game object and into the static view size used by the
            // camera and layout below.
            int width = game.screenWidth = graphics.width;
            int height = game.screenHeight = graphics.height;
            ZPinball.viewWidth = width;
            ZPinball.viewHeight = height;
            if (ZPinball.debugScreenSize) {
                AppContext.logger.log("ZPinball", PixmapFormats.startBuilder("X:").append(ZPinball.viewWidth).append(" Y:").append(ZPinball.viewHeight).toString());
            }
            ZPinball.camera = new w.OrthographicCamera(ZPinball.viewWidth, ZPinball.viewHeight);
            // These class-wide light settings are set before the handler is built on the physics
            // world that the loader created.
            q.RayHandler.gammaCorrection = true;
            q.RayHandler.gammaCorrectionParameter = 0.625f;
            q.RayHandler.isDiffuse = false;
            q.RayHandler lightHandler = new q.RayHandler(TableController.world);
            ZPinball.lightHandler = lightHandler;
            // The light map is an eighth of the screen in each direction, so 1080 x 1920 gives 135
            // x 240. An existing map is disposed before it is replaced.
            int mapWidth = AppContext.graphics.width / 8;
            int mapHeight = AppContext.graphics.height / 8;
            q.LightMap lightMap = lightHandler.lightMap;
            if (lightMap != null) {
                lightMap.dispose();
            }
            lightHandler.lightMap = new q.LightMap(lightHandler, mapWidth, mapHeight);
            lightHandler.blur = true;
            lightHandler.blurNum = 0;
            // Three light arrays are sized: 25 glow, 55 spare and 10 spot. The loop below fills
            // the glow entries.
            ZPinball.glowLights = new q.PointLight[25];
            ZPinball.spareLights = new q.PointLight[55];
            ZPinball.spotLights = new q.ConeLight[10];
            int index = 0;
            // Each glow light gets the same dim red color, zero softness length, x-ray and soft
            // off, and distance 2.
            while (index < ZPinball.glowLights.length) {
                ZPinball.glowLights[index] = new q.PointLight(ZPinball.lightHandler, 32);
                ZPinball.glowLights[index].setColor(new w.BaseColor(0.1f, 0.0f, 0.0f, 0.1f));
                ZPinball.glowLights[index].setSoftnessLength(0.0f);
                ZPinball.glowLights[index].setXray(false);
                ZPinball.glowLights[index].setSoft(false);
                ZPinball.glowLights[index].update();
                ZPinball.glowLights[index].setDistance(2.0f);
                ++index;
            }
            (ZPinball.redLight = new q.PointLight(ZPinball.lightHandler, 64)).setDistance(4.0f);
            // The red, green, dim and wide lights follow one pattern: distance, color, zero
            // softness, x-ray on, update, then deactivate. They differ in distance (4, 4.5, 0.8,
            // 7), in color, and in dim having soft off.
            ZPinball.redLight.setColor(new w.BaseColor(1.0f, 0.0f, 0.0f, 0.8f));
            ZPinball.redLight.setSoftnessLength(0.0f);
            ZPinball.redLight.setXray(true);
            ZPinball.redLight.setSoft(true);
            ZPinball.redLight.update();
            ZPinball.redLight.setActive(false);
            (ZPinball.greenLight = new q.PointLight(ZPinball.lightHandler, 64)).setDistance(4.5f);
            ZPinball.greenLight.setColor(new w.BaseColor(0.0f, 1.0f, 0.0f, 0.8f));
            ZPinball.greenLight.setSoftnessLength(0.0f);
            ZPinball.greenLight.setXray(true);
            ZPinball.greenLight.setSoft(true);
            ZPinball.greenLight.update();
            ZPinball.greenLight.setActive(false);
            (ZPinball.dimLight = new q.PointLight(ZPinball.lightHandler, 64)).setDistance(0.8f);
            ZPinball.dimLight.setColor(new w.BaseColor(0.4f, 0.2f, 0.2f, 0.8f));
            ZPinball.dimLight.setSoftnessLength(0.0f);
            ZPinball.dimLight.setXray(true);
            ZPinball.dimLight.setSoft(false);
            ZPinball.dimLight.update();
            ZPinball.dimLight.setActive(false);
            (ZPinball.wideLight = new q.PointLight(ZPinball.lightHandler, 64)).setDistance(7.0f);
            ZPinball.wideLight.setColor(new w.BaseColor(0.5f, 0.0f, 0.0f, 0.1f));
            ZPinball.wideLight.setSoftnessLength(0.0f);
            ZPinball.wideLight.setXray(true);
            ZPinball.wideLight.setSoft(true);
            ZPinball.wideLight.update();
            ZPinball.wideLight.setActive(false);
            w.BaseColor baseColor;
            // The chain light is built in white from the float list 0, 32, 25, 32. baseColor keeps
            // that white for the cone light's constructor.
            q.ChainLight chainLight = new q.ChainLight(ZPinball.lightHandler, baseColor = w.BaseColor.WHITE, new float[]{0.0f, 32.0f, 25.0f, 32.0f});
            ZPinball.chainLight = chainLight;
            a0.Vector2 chainPosition = chainLight.position;
            // The position is written straight into the vector fields, and dirty is raised
            // afterward only when the light is static.
            chainPosition.x = -5.0f;
            chainPosition.y = 33.0f;
            if (chainLight.staticLight) {
                chainLight.dirty = true;
            }
            // This color replaces the white passed to the constructor.
            chainLight.setColor(new w.BaseColor(0.5f, 0.0f, 0.0f, 0.5f));
            ZPinball.chainLight.setSoftnessLength(0.0f);
            ZPinball.chainLight.setXray(true);
            ZPinball.chainLight.setSoft(true);
            ZPinball.chainLight.update();
            ZPinball.chainLight.setActive(false);
            (ZPinball.coneLight = new q.ConeLight(ZPinball.lightHandler, 64, baseColor)).setPosition(-5.0f, 13.0f);
            // The cone light sits at (-5, 13), is recolored from white and, like the lights above,
            // starts inactive.
            ZPinball.coneLight.setColor(new w.BaseColor(0.5f, 0.2f, 0.1f, 1.0f));
            ZPinball.coneLight.setSoftnessLength(0.0f);
            ZPinball.coneLight.setXray(false);
            ZPinball.coneLight.setSoft(true);
            ZPinball.coneLight.update();
            ZPinball.coneLight.setActive(false);
            // 130 rollover lights, all yellow with distance 1.5, and each left inactive by this
            // loop.
            ZPinball.rolloverLights = new q.PointLight[130];
            index = 0;
            while (index < ZPinball.rolloverLights.length) {
                ZPinball.rolloverLights[index] = new q.PointLight(ZPinball.lightHandler, 32);
                ZPinball.rolloverLights[index].setColor(new w.BaseColor(1.0f, 1.0f, 0.0f, 1.0f));
                ZPinball.rolloverLights[index].setSoftnessLength(0.0f);
                ZPinball.rolloverLights[index].setXray(false);
                ZPinball.rolloverLights[index].setSoft(false);
                ZPinball.rolloverLights[index].update();
                ZPinball.rolloverLights[index].setDistance(1.5f);
                ZPinball.rolloverLights[index].setActive(false);
                ++index;
            }
            GameRenderer renderer = ZPinball.renderer;
            // The debug renderers exist only when their debug flags are on; debugRender also sets
            // spriteSlotCount to 40.
            if (ZPinball.debugPhysics) {
                renderer.debugLineRenderer = new y.ShapeRenderer(500, null);
            }
            if (ZPinball.debugRender) {
                renderer.physicsDebugRenderer = new d0.Box2DDebugRenderer();
                GameRenderer.spriteSlotCount = 40;
            }
            // The renderer's own batch has size 256 and uses the camera's combined matrix for its
            // projection.
            renderer.textureCache = new x.TextureAtlas();
            (renderer.spriteBatch = new x.SpriteBatch(256)).setProjectionMatrix(ZPinball.camera.combined);
            // The score digits use a bitmap font loaded from a .fnt description and its page
            // image.
            t.AndroidFileHandle fontFile = new t.AndroidFileHandle(AppContext.files.assets, "graphics/7seg.fnt", t.AndroidFileHandle.INTERNAL);
            t.AndroidFileHandle fontImage = new t.AndroidFileHandle(AppContext.files.assets, "graphics/7seg_0.png", t.AndroidFileHandle.INTERNAL);
            (GameRenderer.scoreFont = new x.BitmapFont(fontFile, fontImage)).applyScale();
            x.BitmapFont.BitmapFontData fontData = GameRenderer.scoreFont.data;
            // make the digit glyphs equally wide so the score display does not jitter
            int maxWidth = 0;
            // The first pass finds the widest xadvance among the digits 0 to 9. Digits missing
            // from the font are skipped in both passes.
            for (int digit = 0; digit < 10; digit++) {
                x.BitmapFont.Glyph glyph = fontData.getGlyph("0123456789".charAt(digit));
                if (glyph != null) {
                    int glyphWidth = glyph.xadvance;
                    if (glyphWidth > maxWidth) {
                        maxWidth = glyphWidth;
                    }
                }
            }
            // Integer division happens before the rounding. With maxWidth 20, width 15 and offset
            // 2, the new offset is 2 + 2 = 4.
            for (int digit = 0; digit < 10; digit++) {
                x.BitmapFont.Glyph glyph = fontData.getGlyph("0123456789".charAt(digit));
                if (glyph != null) {
                    int offset = glyph.xoffset;
                    glyph.xoffset = Math.round((maxWidth - glyph.xadvance) / 2) + offset;
                    // Kerning is dropped and fixedWidth is set, so each digit advances exactly
                    // maxWidth.
                    glyph.xadvance = maxWidth;
                    glyph.kerning = null;
                    glyph.fixedWidth = true;
                }
            }
            // The scale is applied after the glyph changes, with the same fontScale on both axes.
            GameRenderer.scoreFont.data.setScale(renderer.fontScale, renderer.fontScale);
            // With frameBufferEnabled, the renderer gets a screen-sized buffer and an overlay
            // region over its color texture, flipped on the y axis.
            if (ZPinball.frameBufferEnabled) {
                t.AndroidGraphics bufferGraphics;
                w.Texture bufferTexture = (w.Texture) (renderer.frameBuffer = new y.FrameBuffer(4, (bufferGraphics = AppContext.graphics).width, bufferGraphics.height)).getColorBufferTexture();
                (renderer.overlay = new x.TextureRegion(bufferTexture)).flip(false, true);
            }
            // The camera is centered on the view before updateCamera; for example, 720 x 1280 puts
            // it at (360, 640).
            ZPinball.camera.position.set(ZPinball.viewWidth / 2, ZPinball.viewHeight / 2, 0.0f);
            game.updateCamera();
            if (ZPinball.debugLayout) {
                AppContext.logger.log("ZPinball", PixmapFormats.startBuilder("heigth:").append(ZPinball.viewHeight).append(" witdth:").append(ZPinball.viewWidth).toString());
            }
            // The table is prepared, the controller is reset and the table is shown, and only then
            // is input routed to the game.
            ZPinball.renderer.prepareTable(TableController.currentTable, false);
            if (ZPinball.debugPhysics) {
                // With debugPhysics on, an empty body from a default BodyDef, a touch point vector
                // and a touch handler are added.
                d0.BodyDef bodyDef = new d0.BodyDef();
                game.debugBody = TableController.world.createBody(bodyDef);
                game.debugTouchPoint = new a0.Vector3();
                game.debugTouchHandler = new DebugTouchHandler(game);
            }
            TableController.resetForStart();
            ZPinball.renderer.showTable(TableController.currentTable);
            // From here the orientation follows the sensor and the back key is caught.
            ZPinball.launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            AppContext.input.setInputProcessor(game);
            AppContext.input.catchBackKey = true;
            game.onTableReady();
            // Recording allocates two screen-sized pixmaps and two encoders at 60 frames per
            // second. An IOException while opening is caught with no action.
            if (ZPinball.recordVideo) {
                game.recordBufferA = new w.Pixmap(AppContext.graphics.width, AppContext.graphics.height, 7);
                game.recordBufferB = new w.Pixmap(AppContext.graphics.width, AppContext.graphics.height, 7);
                game.encoderA = new e2.VideoEncoder();
                game.encoderB = new e2.VideoEncoder();
                try {
                    game.recordFile = new t.AndroidFileHandle(AppContext.files.assets, "test.mp4", t.AndroidFileHandle.INTERNAL);
                    AppContext.logger.log("create ", "Save file to: " + game.recordFile.path());
                    game.encoderA.frameRate = 60;
                    game.encoderB.frameRate = 60;
                    game.encoderA.open(game.recordFile.file(), game.recordBufferA.pixmap.width, game.recordBufferA.pixmap.height);
                    game.encoderB.open(game.recordFile.file(), game.recordBufferA.pixmap.width, game.recordBufferA.pixmap.height);
                }
                catch (IOException iOException) {
                }
            }
            // The last step of setup flags MainMenuScreen that a table change is pending.
            MainMenuScreen.changeTablePending = true;
        }
        // Starts the thread on the first render call only. After the start its state is no longer
        // NEW, and dispose sets it to null, so later frames skip this.
        if (this.loadThread != null && this.loadThread.getState().equals(Thread.State.NEW)) {
            this.loadThread.start();
        }
    }

    @Override
    public final void resize(int width, int height) {
        // When the width differs from the one at construction, the splash image is shrunk to zero
        // size.
        if (width != this.initialWidth) {
            this.splashImage.setSize(0.0f, 0.0f);
        }
    }

    @Override
    public final void dispose() {
        // Releases the static texture, batch and font and the wave shader, each only if set. The
        // thread reference is dropped, not stopped.
        if (splashTexture != null) {
            splashTexture.dispose();
        }
        if (this.waveShader != null) {
            this.waveShader.dispose();
        }
        if (spriteBatch != null) {
            spriteBatch.dispose();
        }
        if (fontRenderer != null) {
            fontRenderer.dispose();
        }
        this.loadThread = null;
    }
}
