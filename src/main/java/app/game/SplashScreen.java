package app.game;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.badlogic.gdx.physics.box2d.World;

import app.core.AppContext;
import app.mod.ModPlayer;
import collections.PixmapFormats;
import fi.ralberel.zpinball.ZPinball;
import fi.ralberel.zpinball.android.AndroidLauncher;

import java.io.IOException;

/**
 * Draws a wave-shaded splash while a background thread loads the start table. Once loading ends it
 * fades out, then does the one-time setup of camera, lights, fonts and renderer on the render
 * thread.
 */
public final class SplashScreen
extends PinballScreenBase {
    public static x.b_2 fontRenderer;
    public static int currentTrack;
    public static t.r_2 prefs;
    public float waveOffset;
    public float fadeAmount = 0.002f;
    public float fadeStep = 0.03f;
    public boolean loadingDone = false;
    public float wavePhase = -10.0f;
    public int waveDirection = 0;
    public String vertexShaderSource;
    public static ModPlayer musicTrack;
    public static x.g_2 spriteBatch;
    public int screenWidth;
    public h0.d splashStage;
    public Thread loadThread;
    public static w.k_2 splashSprite;
    public String fragmentShaderSource;
    public boolean initialized = false;
    public y.l_2 waveShader;
    public String versionName;

    public SplashScreen(ZPinball pinball) {
        super(pinball);
        AssetManager assets = AppContext.files.c;
        // Both shader sources are read here because waveShader must exist before spriteBatch is
        // bound to it below.
        this.vertexShaderSource = new t.i_2(assets, "graphics/vertexwaves.glsl", 2).j();
        assets = AppContext.files.c;
        this.fragmentShaderSource = new t.i_2(assets, "graphics/fragment.glsl", 2).j();
        this.waveShader = new y.l_2(this.vertexShaderSource, this.fragmentShaderSource);
        SharedPreferences sharedPreferences = AppContext.logger.getSharedPreferences("Z-Pinball", 0);
        // The static prefs is created here, and its stored version is shown in the loading text.
        this.versionName = (prefs = new t.r_2(sharedPreferences)).g("version", "none");
        (spriteBatch = new x.g_2()).z(this.waveShader);
        (fontRenderer = new x.b_2()).h(w.b_2.E);
        assets = AppContext.files.c;
        t.i_2 splashFile = new t.i_2(assets, "graphics/splash2.png", 2);
        (splashSprite = new w.k_2(splashFile, 0, false)).f(2, 2);
        w.k_2 sprite = splashSprite;
        int spriteWidth = sprite.l();
        int spriteHeight = splashSprite.k();
        x.i_2 region = new x.i_2(sprite, 0, 0, spriteWidth, spriteHeight);
        i0.m_2 drawable = new i0.m_2(region);
        h0.d stage = this.splashStage = new h0.d(drawable, 1);
        t.k_2 graphics = AppContext.graphics;
        // Records the initial width; resize() compares later widths against it.
        stage.A(this.screenWidth = graphics.b_4, graphics.c_3);
        this.splashStage.p.a = 1.0f;
        Runnable loader = new Runnable() {
            @Override
            public final void run() {
                // Runs on loadThread. The start table defaults to 1 when no startField was stored.
                int startField = ZPinball.prefs.d("startField", 1);
                new TableController(pinball);
                // The modules in tableHud's order: 0 menu, 1 table, 2 multiball, 3 ambient, 4 second.
                musicTrack = new ModPlayer();
                for (String module : new String[] {"menu", "table", "multiball", "ambient", "second"}) {
                    try (java.io.InputStream in = AppContext.files.c.open("music/" + module + ".xm")) {
                        musicTrack.loadModule(in.readAllBytes());
                    } catch (IOException e) {
                        AppContext.logger.j("ZPinball", "no module " + module);
                    }
                }
                TableController.loadTable(startField, false);
                ZPinball.selectField(startField);
                (ZPinball.renderer = new GameRenderer(pinball)).loadBackground(TableController.currentTable);
                ZPinball.soundEnabled = ZPinball.prefs.c("soundOn");
                ZPinball.musicEnabled = ZPinball.prefs.c("musicOn");
                TableController.setVolume(ZPinball.soundEnabled ? 0.6f : 0.0f);
                ZPinball.vibraOn = ZPinball.prefs.c("vibraOn");
                if (r.a_2.a(1, 6)) {
                    ZPinball.vibraOn = false;
                }
                ZPinball.playerName = ZPinball.prefs.g("nick", "");
                pinball.uniqueId = ZPinball.prefs.g("PREF_UNIQUE_ID", "none");
                pinball.version = ZPinball.prefs.g("version", "none");
                // signal the render loop once loading has finished
                AppContext.logger.b(new Runnable() {
                    @Override
                    public final void run() {
                        AppContext.logger.j("ZPinball", "readyToContinue");
                        SplashScreen.this.loadingDone = true;
                    }
                });
            }
        };
        (this.loadThread = new Thread(loader)).setPriority(10);
    }

    /**
     * Restarts the track when the pending index differs from currentTrack, otherwise just unpauses
     * the playback thread if one exists.
     */
    public static void updateMusic() {
        if (musicTrack != null && ZPinball.musicEnabled) {
            ModPlayer track = musicTrack;
            int pendingIndex = ModPlayer.pendingIndex;
            int trackIndex = currentTrack;
            if (pendingIndex != trackIndex) {
                track.play(trackIndex);
            } else {
                ModPlayer.PlaybackThread playbackThread = track.engine;
                if (playbackThread != null) {
                    playbackThread.paused = false;
                }
            }
        }
    }

    @Override
    public final void onShow() {
        AppContext.logger.j("splash", "show");
        if (ZPinball.debugShader) {
            String status = this.waveShader.b ? "shader is compiled" : "shader is NOT compiled";
            AppContext.logger.j("ZPinball:ZSplashScreen", status);
            AppContext.logger.j("shader", this.waveShader.o());
        }
    }

    @Override
    public final void render(float delta) {
        float deltaTime = AppContext.graphics.h;
        // fadeAmount only times the hand-off. It rises 0.12 per frame (0.002 → 0.122 → 0.242 …)
        // until loading ends, then falls by the same step. After 10 rising frames it is 1.202 and
        // needs 11 falling frames to reach ≤ 0.
        this.fadeAmount = this.fadeStep * 4.0f + this.fadeAmount;
        float phase = this.wavePhase;
        this.waveOffset = deltaTime * phase + this.waveOffset;
        // wavePhase swings between about -10 and 10 in steps of 0.1. Starting at -10.0 it first
        // rises, and turns only after passing a bound.
        if (phase > 10.0f) {
            this.waveDirection = 1;
        }
        if (phase < -10.0f) {
            this.waveDirection = 0;
        }
        this.wavePhase = this.waveDirection == 0 ? phase + 0.1f : phase - 0.1f;
        this.waveShader.c();
        this.waveShader.z("waveData", this.waveOffset, this.wavePhase);
        this.waveShader.j();
        // The red channel is phase/20, about -0.5 to 0.5; GL clamps negative values to 0.
        AppContext.gl.glClearColor(this.wavePhase / 20.0f, 0.0f, 0.0f, 1.0f);
        AppContext.gl.glClear(16384);
        spriteBatch.c();
        this.splashStage.m(spriteBatch, 1.0f);
        // Text is drawn with the batch's default shader; the wave shader is restored before the
        // batch ends.
        spriteBatch.z(null);
        fontRenderer.c(spriteBatch, PixmapFormats.startBuilder("Z-Pinball version: ").append(this.versionName).append(" loading...").toString());
        spriteBatch.z(this.waveShader);
        spriteBatch.l();
        // loadingDone is consumed once; flipping fadeStep makes fadeAmount start falling.
        if (this.loadingDone) {
            this.loadingDone = false;
            this.fadeStep = -this.fadeStep;
        }
        // fadeAmount starts positive and only falls after loadingDone, so this block runs once and
        // only after the loader finished. The loader must have set TableController.world and
        // ZPinball.renderer.
        if (this.fadeAmount <= 0.0f && !this.initialized) {
            this.initialized = true;
            ZPinball game = this.pinball;
            t.k_2 graphics = AppContext.graphics;
            int width = game.screenWidth = graphics.b_4;
            int height = game.screenHeight = graphics.c_3;
            ZPinball.viewWidth = width;
            ZPinball.viewHeight = height;
            if (ZPinball.debugScreenSize) {
                AppContext.logger.j("ZPinball", PixmapFormats.startBuilder("X:").append(ZPinball.viewWidth).append(" Y:").append(ZPinball.viewHeight).toString());
            }
            ZPinball.camera = new w.g_2((float) ZPinball.viewWidth, (float) ZPinball.viewHeight);
            q.h_2.t = true;
            q.h_2.u = 0.625f;
            q.h_2.v = false;
            World world = TableController.world;
            q.h_2 lightHandler = new q.h_2(world);
            ZPinball.lightHandler = lightHandler;
            t.k_2 lightGraphics = AppContext.graphics;
            // Light map at one eighth of the screen, integer division: 1080×1920 gives 135×240.
            int mapWidth = lightGraphics.b_4 / 8;
            int mapHeight = lightGraphics.c_3 / 8;
            q.e_2 lightMap = lightHandler.h;
            // Any earlier map is disposed before it is replaced.
            if (lightMap != null) {
                lightMap.a();
            }
            lightHandler.h = new q.e_2(lightHandler, mapWidth, mapHeight);
            q.h_2 handler = ZPinball.lightHandler;
            handler.j = true;
            handler.m = 0;
            // Only glowLights are filled here. spareLights and spotLights stay arrays of nulls.
            ZPinball.glowLights = new q.f[25];
            ZPinball.spareLights = new q.f[55];
            ZPinball.spotLights = new q.c[10];
            int index = 0;
            while (index < ZPinball.glowLights.length) {
                ZPinball.glowLights[index] = new q.f(ZPinball.lightHandler, 32);
                ZPinball.glowLights[index].g(new w.b_2(0.1f, 0.0f, 0.0f, 0.1f));
                ZPinball.glowLights[index].o(0.0f);
                ZPinball.glowLights[index].l(false);
                ZPinball.glowLights[index].p(false);
                ZPinball.glowLights[index].t();
                ZPinball.glowLights[index].j(2.0f);
                ++index;
            }
            (ZPinball.redLight = new q.f(ZPinball.lightHandler, 64)).j(4.0f);
            ZPinball.redLight.g(new w.b_2(1.0f, 0.0f, 0.0f, 0.8f));
            ZPinball.redLight.o(0.0f);
            ZPinball.redLight.l(true);
            ZPinball.redLight.p(true);
            ZPinball.redLight.t();
            ZPinball.redLight.e(false);
            (ZPinball.greenLight = new q.f(ZPinball.lightHandler, 64)).j(4.5f);
            ZPinball.greenLight.g(new w.b_2(0.0f, 1.0f, 0.0f, 0.8f));
            ZPinball.greenLight.o(0.0f);
            ZPinball.greenLight.l(true);
            ZPinball.greenLight.p(true);
            ZPinball.greenLight.t();
            ZPinball.greenLight.e(false);
            (ZPinball.dimLight = new q.f(ZPinball.lightHandler, 64)).j(0.8f);
            ZPinball.dimLight.g(new w.b_2(0.4f, 0.2f, 0.2f, 0.8f));
            ZPinball.dimLight.o(0.0f);
            ZPinball.dimLight.l(true);
            ZPinball.dimLight.p(false);
            ZPinball.dimLight.t();
            ZPinball.dimLight.e(false);
            (ZPinball.wideLight = new q.f(ZPinball.lightHandler, 64)).j(7.0f);
            ZPinball.wideLight.g(new w.b_2(0.5f, 0.0f, 0.0f, 0.1f));
            ZPinball.wideLight.o(0.0f);
            ZPinball.wideLight.l(true);
            ZPinball.wideLight.p(true);
            ZPinball.wideLight.t();
            ZPinball.wideLight.e(false);
            w.b_2 baseColor;
            q.b_2 chainLight = new q.b_2(ZPinball.lightHandler, baseColor = w.b_2.E, new float[]{0.0f, 32.0f, 25.0f, 32.0f});
            ZPinball.chainLight = chainLight;
            a0.j_2 chainPosition = chainLight.b;
            chainPosition.a = -5.0f;
            chainPosition.b_4 = 33.0f;
            if (chainLight.g) {
                chainLight.i = true;
            }
            chainLight.g(new w.b_2(0.5f, 0.0f, 0.0f, 0.5f));
            ZPinball.chainLight.o(0.0f);
            ZPinball.chainLight.l(true);
            ZPinball.chainLight.p(true);
            ZPinball.chainLight.t();
            ZPinball.chainLight.e(false);
            (ZPinball.coneLight = new q.c(ZPinball.lightHandler, 64, baseColor)).D(-5.0f, 13.0f);
            ZPinball.coneLight.g(new w.b_2(0.5f, 0.2f, 0.1f, 1.0f));
            ZPinball.coneLight.o(0.0f);
            ZPinball.coneLight.l(false);
            ZPinball.coneLight.p(true);
            ZPinball.coneLight.t();
            ZPinball.coneLight.e(false);
            ZPinball.ballLights = new q.f[130];
            index = 0;
            while (index < ZPinball.ballLights.length) {
                ZPinball.ballLights[index] = new q.f(ZPinball.lightHandler, 32);
                ZPinball.ballLights[index].g(new w.b_2(1.0f, 1.0f, 0.0f, 1.0f));
                ZPinball.ballLights[index].o(0.0f);
                ZPinball.ballLights[index].l(false);
                ZPinball.ballLights[index].p(false);
                ZPinball.ballLights[index].t();
                ZPinball.ballLights[index].j(1.5f);
                ZPinball.ballLights[index].e(false);
                ++index;
            }
            GameRenderer renderer = ZPinball.renderer;
            if (ZPinball.debugPhysics) {
                renderer.debugLineRenderer = new y.m_2(500, null);
            }
            if (ZPinball.debugRender) {
                renderer.physicsDebugRenderer = new d0.b_2();
                GameRenderer.spriteSlotCount = 40;
            }
            renderer.textureCache = new x.h_2();
            (renderer.spriteBatch = new x.g_2(256)).u(ZPinball.camera.f);
            AssetManager fontAssets = AppContext.files.c;
            t.i_2 fontFile = new t.i_2(fontAssets, "graphics/7seg.fnt", 2);
            AssetManager imageAssets = AppContext.files.c;
            t.i_2 fontImage = new t.i_2(imageAssets, "graphics/7seg_0.png", 2);
            (GameRenderer.tableDrawer = new x.b_2(fontFile, fontImage)).j();
            x.b_2.a_2 fontData = GameRenderer.tableDrawer.a;
            // make the digit glyphs equally wide so the score display does not jitter
            int maxWidth = 0;
            for (int digit = 0; digit < 10; digit++) {
                x.b_2.b_3 glyph = fontData.b("0123456789".charAt(digit));
                if (glyph != null) {
                    int glyphWidth = glyph.l;
                    if (glyphWidth > maxWidth) {
                        maxWidth = glyphWidth;
                    }
                }
            }
            // Integer division happens before the rounding. With maxWidth 20, width 15 and offset
            // 2, the new offset is 2 + 2 = 4.
            for (int digit = 0; digit < 10; digit++) {
                x.b_2.b_3 glyph = fontData.b("0123456789".charAt(digit));
                if (glyph != null) {
                    int offset = glyph.j;
                    glyph.j = Math.round((maxWidth - glyph.l) / 2) + offset;
                    glyph.l = maxWidth;
                    glyph.m = null;
                    glyph.n = true;
                }
            }
            // Scaling comes after the widths are equalised, so all digits scale by the same
            // factor.
            x.b_2.a_2 scaledData = GameRenderer.tableDrawer.a;
            float fontScale = renderer.fontScale;
            scaledData.i(fontScale, fontScale);
            if (ZPinball.frameBufferEnabled) {
                t.k_2 bufferGraphics;
                w.k_2 bufferTexture = (w.k_2) (renderer.debugRenderer = new y.b_2(4, (bufferGraphics = AppContext.graphics).b_4, bufferGraphics.c_3)).l();
                (renderer.overlay = new x.i_2(bufferTexture)).a(false, true);
            }
            // Centres the camera on the view; odd sizes lose half a pixel to integer division.
            ZPinball.camera.a.g(ZPinball.viewWidth / 2, ZPinball.viewHeight / 2, 0.0f);
            game.updateCamera();
            if (ZPinball.debugLayout) {
                AppContext.logger.j("ZPinball", PixmapFormats.startBuilder("heigth:").append(ZPinball.viewHeight).append(" witdth:").append(ZPinball.viewWidth).toString());
            }
            // The table is prepared and reset before it is shown and before input is routed to the
            // game.
            ZPinball.renderer.prepareTable(TableController.currentTable, false);
            if (ZPinball.debugPhysics) {
                d0.a_2 bodyDef = new d0.a_2();
                game.debugBody = TableController.world.e(bodyDef);
                game.debugTouchPoint = new a0.k_2();
                game.debugTouchHandler = new DebugTouchHandler(game);
            }
            TableController.resetForStart2();
            ZPinball.renderer.showTable(TableController.currentTable);
            ZPinball.launcher.setRequestedOrientation(4);
            AppContext.input.f(game);
            AppContext.input.A = true;
            game.onTableReady();
            if (ZPinball.recordVideo) {
                t.k_2 firstGraphics = AppContext.graphics;
                game.recordBufferA = new w.i_2(firstGraphics.b_4, firstGraphics.c_3, 7);
                t.k_2 secondGraphics = AppContext.graphics;
                game.recordBufferB = new w.i_2(secondGraphics.b_4, secondGraphics.c_3, 7);
                game.encoderA = new e2.h_2();
                game.encoderB = new e2.h_2();
                try {
                    AssetManager videoAssets = AppContext.files.c;
                    game.recordFile = new t.i_2(videoAssets, "test.mp4", 2);
                    AppContext.logger.j("create ", "Save file to: " + game.recordFile.g());
                    e2.h_2 encoder = game.encoderA;
                    encoder.o = 60;
                    game.encoderB.o = 60;
                    encoder.c(game.recordFile.c(), game.recordBufferA.a.b_4, game.recordBufferA.a.c);
                    game.encoderB.c(game.recordFile.c(), game.recordBufferA.a.b_4, game.recordBufferA.a.c);
                }
                catch (IOException iOException) {
                }
            }
            // Set last, after the table is shown and input is attached.
            MainMenuScreen.changeTablePending = true;
        }
        // Starts the loader once; after start its state is no longer NEW, and dispose() nulls it.
        Thread thread = this.loadThread;
        if (thread != null && thread.getState().equals(Thread.State.NEW)) {
            this.loadThread.start();
        }
    }

    @Override
    public final void resize(int width, int height) {
        // Any width other than the initial one collapses the splash stage to 0×0. A height-only
        // change keeps it.
        int initialWidth = this.screenWidth;
        if (width > initialWidth || width < initialWidth) {
            this.splashStage.A(0.0f, 0.0f);
        }
    }

    @Override
    public final void dispose() {
        w.k_2 texture = splashSprite;
        if (texture != null) {
            texture.a();
        }
        y.l_2 shader = this.waveShader;
        if (shader != null) {
            shader.a();
        }
        if (spriteBatch != null) {
            spriteBatch.a();
        }
        if (fontRenderer != null) {
            fontRenderer.a();
        }
        // Clearing the thread keeps a later render() from starting it.
        this.loadThread = null;
    }
}
