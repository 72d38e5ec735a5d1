/*
 * Builds a pinball table's background image and then draws the table every frame. loadBackground
 * reads the background pixmap. prepareTable fills the texture cache, resets lists and counters,
 * and has each table element prepare and then initialize against this renderer. drawRollovers
 * stamps rollover textures from the atlas into that pixmap and colours the matching lights.
 * readyToGo wraps the pixmap in the background sprite and sets the static ready flag. renderFrame
 * draws the background, then each body's and fixture's ElementVisual, then the centred score. Many
 * fields are static, so their values are shared by all instances and the latest assignment wins.
 */
package app.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import fi.ralberel.zpinball.ZPinball;

import pinball.element.Rollover;
import pinball.element.GameElement;
import pinball.element.WallArcElement;
import files.FileLoader;
import gl.DebugRenderer;
import gl.PixmapTextureData;
import gl.ShapeRenderer;
import graphics.Color;
import graphics.Pixmap;
import graphics.Texture;
import math.MathUtil;
import math.Vector3;
import physics.PhysicsDebugRenderer;
import app.core.AppContext;
import render.Batch;
import render.Dimensions;
import render.FontSkin;
import render.Lamp;
import render.TextureCache;
import render.TextureInfo;
import util.FixtureList;
import util.ListPool;
import visual.ElementVisual;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameRenderer implements RenderContext {
   /**
    * Must be set before readyToGo, which sets its background colour; renderFrame draws the score
    * with it each frame.
    */
   public static FontSkin scoreFont;
   /**
    * Its width is used to centre the score horizontally in renderFrame.
    */
   public static Dimensions scoreLayout;
   /**
    * Set in table units by readyToGo from settings; both sizes the background sprite and places
    * the score.
    */
   public static float tableWidth;
   public static float tableHeight;
   /**
    * Both static lists are emptied by createTextures on every prepare, reload or not.
    */
   public static ArrayList staticRenderables = new ArrayList<>();
   public static ArrayList staticSprites = new ArrayList<>();
   public TextureCache textureCache;
   /**
    * Set to true by readyToGo and never reset in this class.
    */
   public static boolean ready = false;
   public static Texture backgroundTexture;
   /**
    * Stays null until readyToGo, and renderFrame skips the background pass while it is null.
    */
   public static Lamp backgroundSprite;

   public float scale = 0.028F;
   public ElementVisual ballSprite;

   /**
    * Read once in the constructor; drawRollovers copies rollover regions out of it.
    */
   public Pixmap atlas;
   /**
    * Loaded by loadBackground, written into by drawRollovers, and its pixel width and height drive
    * toPixelX and the rollover y mapping.
    */
   public Pixmap backgroundPixmap;
   /**
    * When null, renderFrame draws nothing but the optional physics debug view.
    */
   public Batch spriteBatch;
   public ShapeRenderer shapeRenderer;
   public PhysicsDebugRenderer physicsDebugRenderer;
   /**
    * Used only while ZPinball.frameBufferEnabled is set.
    */
   public DebugRenderer frameBuffer;

   /**
    * These entries are filled by createTextures only when reload is false. drawRollovers may also
    * overwrite rolloverTexture per entry.
    */
   public TextureCache.Entry lightTexture;
   public TextureCache.Entry pegTexture;
   public TextureCache.Entry rolloverTexture;
   public TextureCache.Entry spinnerTexture;
   public TextureCache.Entry rampTexture;
   public TextureCache.Entry targetTexture;
   public TextureCache.Entry slingshotTexture;
   public TextureCache.Entry ballTexture;
   public TextureCache.Entry flipperTexture;
   public TextureCache.Entry kickerTexture;
   public TextureCache.Entry dropTargetTexture;

   public ZPinball game;

   /**
    * Both counters are reset to 0 by createTextures.
    */
   public int activeSpriteCount = 0;
   public int spriteIndex = 0;

   public ArrayList sprites = new ArrayList<>();
   /**
    * turnOffFlashers disables each element in this list; createTextures empties it.
    */
   public ArrayList<WallArcElement> flashers = new ArrayList<>();
   /**
    * drawRollovers appends each entry it draws; createTextures empties it.
    */
   public ArrayList rolloverElements = new ArrayList<>();

   public final String logTag = GameRenderer.class.getName();

   /**
    * Updated in place each landscape frame instead of allocating a new vector.
    */
   public Vector3 cameraPosition = new Vector3(0.0F, 0.0F, 0.0F);

   /**
    * Drawn across the table only when the frame buffer is enabled.
    */
   public TextureInfo overlay = null;

   public static int spriteSlotCount = 39;
   /**
    * The array length is taken from spriteSlotCount when the instance is built, so a later change
    * to the static count does not resize existing pools.
    */
   public ElementVisual[] spritePool = new ElementVisual[GameRenderer.spriteSlotCount];
   public ElementVisual[] spriteBuffer;

   /**
    * Fixed at 64 slots; bumperCount is reset to 0 by createTextures.
    */
   public ElementVisual[] bumperVisuals = new ElementVisual[64];
   public int bumperCount = 0;
   public float fontScale = 1.0F;
   public y.ShapeRenderer debugLineRenderer;

   /**
    * The atlas is read from graphics/atlas.png as soon as the renderer is built. scoreLayout is
    * static and replaced on each construction.
    */
   public GameRenderer(ZPinball game) {
      scoreLayout = new Dimensions();
      // Gives each instance its own 500-slot buffer.
      this.spriteBuffer = new ElementVisual[500];
      this.game = game;
      FileLoader atlasLoader = new FileLoader(AppContext.context.assets, "graphics/atlas.png", FileLoader.INTERNAL);
      this.atlas = new Pixmap(atlasLoader);
   }

   /**
    * Draws one frame. Everything inside the batch pass needs spriteBatch, and the physics debug
    * view is drawn afterwards on its own.
    */
   public final void renderFrame() {
      if (this.spriteBatch != null) {
         this.spriteBatch.setProjectionMatrix(ZPinball.camera.combined);
         if (ZPinball.frameBufferEnabled) {
            // Begun before the batch so that the background pass falls between the frame buffer's
            // begin and end.
            this.frameBuffer.begin();
         }

         this.spriteBatch.begin();
         // sprite count
         if (ZPinball.debugRenderPerf) {
            // Logged right after begin, before anything of this frame is queued.
            AppContext.logger.log(this.logTag, "sprites:" + this.spriteBatch.spriteCount);
         }

         if (backgroundSprite != null) {
            if (ZPinball.shaderProgram != null) {
               // The flush must come before setShader. Otherwise sprites already queued would be
               // drawn with the background shader.
               this.spriteBatch.flush();
               this.spriteBatch.setShader(ZPinball.shaderProgram);
               // The shader time is milliseconds since startTime divided by 800. For example,
               // 1600 ms gives 2.0.
               ZPinball.shaderProgram.setTime((System.currentTimeMillis() - ZPinball.startTime) / 800.0F);
               backgroundSprite.draw(this.spriteBatch);
               // Resets to the default shader so that bodies and the score font are drawn
               // without the background shader.
               this.spriteBatch.setShader(null);
            } else {
               // Flushed here as well, so sprites already queued are submitted before the
               // background in both branches.
               this.spriteBatch.flush();
               backgroundSprite.draw(this.spriteBatch);
            }

            // Ends the background pass in both branches before the overlay and bodies are drawn.
            this.spriteBatch.endRenderPass();
         }

         // The frame buffer must be ended before the overlay is drawn, so the overlay covers the
         // full table width and TableController.currentTable.height.
         if (ZPinball.frameBufferEnabled) {
            this.frameBuffer.end();
            this.spriteBatch.draw(this.overlay, 0.0F, 0.0F, tableWidth, TableController.currentTable.height);
         }

         // A pooled list is borrowed here and must be returned after the body loop.
         FixtureList bodies = ListPool.of(FixtureList.class).obtain();
         TableController.world.getBodies(bodies);
         Iterator bodyIterator = bodies.iterator();

         // The loop runs exactly once. The break below leaves it after the body iteration and the
         // score font pass.
         while (true) {
            while (bodyIterator.hasNext()) {
               Body body = (Body) bodyIterator.next();
               ElementVisual userData;
               // instanceof is false for null user data, so bodies without a visual fall through
               // to null and are skipped.
               if (body.getUserData() instanceof ElementVisual) {
                  userData = (ElementVisual) body.getUserData();
               } else {
                  userData = null;
               }

               if (userData != null) {
                  // The body's own visual is drawn before the visuals of its fixtures.
                  userData.drawBody(this.spriteBatch, body);
               }

               // userData is reused for each fixture, so a fixture without its own visual is not
               // drawn with the body's visual.
               Iterator fixtureIterator = body.getFixtureList().iterator();

               while (fixtureIterator.hasNext()) {
                  Fixture fixture = (Fixture) fixtureIterator.next();
                  if (fixture.getUserData() instanceof ElementVisual) {
                     userData = (ElementVisual) fixture.getUserData();
                  } else {
                     userData = null;
                  }

                  if (userData != null) {
                     userData.drawFixture(this.spriteBatch, fixture);
                  }
               }
            }

            // Cleared before going back to the pool, so the pooled list keeps no references to
            // this frame's bodies.
            bodies.clear();
            ListPool.free(bodies);
            if (!ZPinball.landscape) {
               // The score is centred horizontally: tableWidth / 2 - scoreLayout.width / 2.
               scoreFont.draw(this.spriteBatch, scoreLayout, tableWidth / 2.0F - scoreLayout.width / 2.0F, tableHeight - ZPinball.scaleY * 0.1F);
            } else {
               // In landscape the camera is moved every frame to tableHeight - scaleY * 40. The
               // score is then drawn at that same y.
               this.cameraPosition.set(0.0F, tableHeight - ZPinball.scaleY * 40.0F, 0.0F);
               ZPinball.camera.setPosition(this.cameraPosition);
               scoreFont.draw(this.spriteBatch, scoreLayout, tableWidth / 2.0F - scoreLayout.width / 2.0F, this.cameraPosition.y);
            }

            // Ended after the score, so the score is drawn in the same batch pass as the bodies.
            this.spriteBatch.end();
            if (ZPinball.debugRenderPerf) {
               AppContext.logger.log(this.logTag, "renderCalls:" + this.spriteBatch.renderCalls);
            }
            break;
         }
      }

      // Runs even when spriteBatch is null, after the batch has ended, using the same camera
      // matrix.
      if (ZPinball.debugRender) {
         this.physicsDebugRenderer.render(TableController.world, ZPinball.camera.combined);
      }

   }

   /**
    * Math.random() is below 1, so i runs from 0 to 31; for example 0.999 × 32 = 31.97 truncates to
    * 31, which gives WHITE. RED comes from both index 4 (shared with default) and index 23, so it
    * is twice as likely as any other colour.
    */
   public static Color randomColor() {
      int i = (int) (Math.random() * 32.0D);
      switch (i) {
         case 0:
            return Color.CLEAR;
         case 1:
            return Color.BLUE;
         case 2:
            return Color.BROWN;
         case 3:
            return Color.CHARTREUSE;
         case 4:
         default:
            return Color.RED;
         case 5:
            return Color.CORAL;
         case 6:
            return Color.CYAN;
         case 7:
            return Color.DARK_GRAY;
         case 8:
            return Color.FIREBRICK;
         case 9:
            return Color.FOREST;
         case 10:
            return Color.GOLD;
         case 11:
            return Color.GOLDENROD;
         case 12:
            return Color.GRAY;
         case 13:
            return Color.GREEN;
         case 14:
            return Color.LIGHT_GRAY;
         case 15:
            return Color.LIME;
         case 16:
            return Color.MAGENTA;
         case 17:
            return Color.MAROON;
         case 18:
            return Color.NAVY;
         case 19:
            return Color.OLIVE;
         case 20:
            return Color.ORANGE;
         case 21:
            return Color.PINK;
         case 22:
            return Color.PURPLE;
         case 23:
            return Color.RED;
         case 24:
            return Color.ROYAL;
         case 25:
            return Color.SALMON;
         case 26:
            return Color.SKY;
         case 27:
            return Color.SLATE;
         case 28:
            return Color.TAN;
         case 29:
            return Color.TEAL;
         case 30:
            return Color.YELLOW;
         case 31:
            return Color.WHITE;
         case 32:
            return Color.VIOLET;
      }
   }

   /**
    * Same table as randomColor. Index 4, negative indices and anything above 32 all fall to
    * default, so colorFromIndex(40) returns RED. readyToGo uses it for the score font's background
    * colour.
    */
   public static Color colorFromIndex(int index) {
      switch (index) {
         case 0:
            return Color.CLEAR;
         case 1:
            return Color.BLUE;
         case 2:
            return Color.BROWN;
         case 3:
            return Color.CHARTREUSE;
         case 5:
            return Color.CORAL;
         case 6:
            return Color.CYAN;
         case 7:
            return Color.DARK_GRAY;
         case 8:
            return Color.FIREBRICK;
         case 9:
            return Color.FOREST;
         case 10:
            return Color.GOLD;
         case 11:
            return Color.GOLDENROD;
         case 12:
            return Color.GRAY;
         case 13:
            return Color.GREEN;
         case 14:
            return Color.LIGHT_GRAY;
         case 15:
            return Color.LIME;
         case 16:
            return Color.MAGENTA;
         case 17:
            return Color.MAROON;
         case 18:
            return Color.NAVY;
         case 19:
            return Color.OLIVE;
         case 20:
            return Color.ORANGE;
         case 21:
            return Color.PINK;
         case 22:
            return Color.PURPLE;
         case 23:
            return Color.RED;
         case 24:
            return Color.ROYAL;
         case 25:
            return Color.SALMON;
         case 26:
            return Color.SKY;
         case 27:
            return Color.SLATE;
         case 28:
            return Color.TAN;
         case 29:
            return Color.TEAL;
         case 30:
            return Color.YELLOW;
         case 31:
            return Color.WHITE;
         case 32:
            return Color.VIOLET;
         default:
            return Color.RED;
      }
   }

   /**
    * backgroundPixmap and scoreFont must already be set. ready is set only after the sprite is
    * built and sized, and the score tracker is unfrozen last.
    */
   public final void readyToGo(Defaults settings) {
      if (ZPinball.debugEnabled) {
         AppContext.logger.log("ZPinball", "readyToGo");
      }
      // Wraps the current backgroundPixmap, so rollovers drawn into it beforehand are part of the
      // background texture.
      PixmapTextureData data = new PixmapTextureData(this.backgroundPixmap);
      backgroundTexture = new Texture(data);
      backgroundSprite = new Lamp(backgroundTexture);
      tableWidth = settings.width;
      tableHeight = settings.height;
      // Sized in table units, not pixels, so the whole image stretches over the table whatever its
      // pixel size.
      backgroundSprite.setSize(tableWidth, tableHeight);
      scoreFont.setBackground(colorFromIndex(settings.fontColor));
      ready = true;
      // Unfrozen only after ready is true and the sprite exists.
      ScoreTracker.setFrozen(false);
   }

   /**
    * For each entry, paints its texture into backgroundPixmap as a square of the rollover's
    * diameter centred on its position. The entry is then recorded, and its light is coloured and
    * given a reach. backgroundPixmap, textureCache and TableController.currentTable must be set.
    */
   public final void drawRollovers(List rollovers) {
      for (int i = 0; i < rollovers.size(); i++) {
         if (ZPinball.debugEnabled) {
            AppContext.logger.log("initRolloverElement", "i:" + i + " id: " + ((Rollover.Entry) rollovers.get(i)).id);
         }
         // A null name keeps the previous texture, either from createTextures or from an earlier
         // entry in this list.
         if (((Rollover.Entry) rollovers.get(i)).textureName != null)
            this.rolloverTexture = this.textureCache.get(((Rollover.Entry) rollovers.get(i)).textureName);
         float radius = ((Rollover.Entry) rollovers.get(i)).radius;
         // width is the difference of two truncated pixel positions, so it can differ by 1
         // between rollovers of equal radius. It is used as both the width and the height of the
         // drawn square.
         int width = this.toPixelX(((Rollover.Entry) rollovers.get(i)).x + radius) - this.toPixelX(((Rollover.Entry) rollovers.get(i)).x - radius);
         // cx is the left edge: the centre column minus half the square's width.
         int cx = this.toPixelX(((Rollover.Entry) rollovers.get(i)).x) - width / 2;
         float y = ((Rollover.Entry) rollovers.get(i)).y;
         float tableTop = TableController.currentTable.height;
         // Table y grows upward while pixmap rows grow downward, so y is measured from the top.
         // For example, with height 1024, table height 20 and y 5, the result is 51.2 × 15 = 768,
         // minus width / 2.
         int cy = (int) (this.backgroundPixmap.pixmap.getHeight() / tableTop * (tableTop - y)) - width / 2;
         if (ZPinball.debugGpu) {
            AppContext.logger.log("ZPinball", "mRolloverTextureOn drawPixmap cx:" + cx + " cy:" + cy);
         }

         TextureInfo info = this.textureCache.get(this.rolloverTexture.name);
         // The region is centred in a power-of-two pixmap. For example, with rWidth 64 and
         // regionWidth 50, ox = 32 − 25 = 7.
         int rWidth = MathUtil.nextPowerOfTwo(info.regionWidth);
         int rHeight = MathUtil.nextPowerOfTwo(info.regionHeight);
         Pixmap paddedPixmap = new Pixmap(rWidth, rHeight, this.atlas.getFormat());
         int ox = rWidth / 2 - info.regionWidth / 2;
         int oy = rHeight / 2 - info.regionHeight / 2;
         // The atlas source position comes from the region's u and v times the texture size,
         // rounded. For example, u 0.25 on a 512-wide texture gives x 128.
         paddedPixmap.pixmap.drawPixmap(this.atlas.pixmap, Math.round(info.u * info.texture.getWidth()), Math.round(info.v * info.texture.getHeight()), ox, oy, info.regionWidth, info.regionHeight);
         // The whole padded pixmap, padding included, is scaled into the width × width square at
         // cx, cy.
         this.backgroundPixmap.drawPixmap(paddedPixmap, paddedPixmap.pixmap.getWidth(), paddedPixmap.pixmap.getHeight(), cx, cy, width, width);
         // Disposed at once, because its pixels have already been copied into the background.
         paddedPixmap.dispose();
         this.rolloverElements.add(rollovers.get(i));
         int r = ((Rollover.Entry) rollovers.get(i)).color[0];
         int g = ((Rollover.Entry) rollovers.get(i)).color[1];
         int b = ((Rollover.Entry) rollovers.get(i)).color[2];
         // id indexes ZPinball.rolloverLights directly, so it must be within that array. The lamp reach is
         // the radius plus 1.1.
         ZPinball.rolloverLights[((Rollover.Entry) rollovers.get(i)).id].setColor(r, g, b, 1.0F);
         ZPinball.rolloverLights[((Rollover.Entry) rollovers.get(i)).id].setDistance(radius + 1.1F);
      }
   }

   /**
    * Scales a table x to a pixel column by the ratio of pixmap width to table width, then
    * truncates toward zero. For example, width 512 over table 10 with x 2.5 gives 128, and x −0.01
    * gives 0.
    */
   public final int toPixelX(float x) {
      return (int) (this.backgroundPixmap.pixmap.getWidth() / TableController.currentTable.width * x);
   }


   /**
    * Lists and counters are always reset. Texture lookups run only when reload is false, so a
    * reload keeps the entries found earlier.
    */
   public final void createTextures(Defaults settings, boolean reload) {
      this.activeSpriteCount = 0;
      this.spriteIndex = 0;
      this.bumperCount = 0;
      this.sprites.clear();
      this.flashers.clear();
      this.rolloverElements.clear();
      staticRenderables.clear();
      staticSprites.clear();
      if (!reload) {
         if (ZPinball.debugEnabled) {
            AppContext.logger.log("ZPinball", "Creating textures");
         }

         this.flipperTexture = this.textureCache.get(settings.flipperRegion);
         this.textureCache.get(settings.flipperLeftRegion);
         this.ballTexture = this.textureCache.get(settings.ballRegion);
         this.textureCache.get(settings.ballDonutRegion);
         this.slingshotTexture = this.textureCache.get(settings.slingshotRegion);
         this.targetTexture = this.textureCache.get(settings.targetRegion);
         this.rampTexture = this.textureCache.get(settings.rampRegion);
         this.kickerTexture = this.textureCache.get(settings.kickerRegion);
         // The ball visual is built from the ball region and drawn at scale 3.
         this.ballSprite = new ElementVisual(this.ballTexture);
         this.ballSprite.scale = 3.0F;
         this.rolloverTexture = this.textureCache.get(settings.rolloverRegion);
         this.textureCache.get(settings.rolloverLargeRegion);
         this.dropTargetTexture = this.textureCache.get(settings.dropTargetRegion);
         this.spinnerTexture = this.textureCache.get(settings.spinnerRegion);
         this.lightTexture = this.textureCache.get(settings.lightRegion);
         this.pegTexture = this.textureCache.get(settings.pegRegion);

      }
   }

   /**
    * The old background is disposed and dropped before the new file is read. Load errors are
    * caught here and logged only when debugEnabled.
    */
   public final void loadBackground(Defaults settings) {
      // The old pixmap is set to null before the new read, so a failed load leaves
      // backgroundPixmap null rather than stale.
      try {
         if (ZPinball.debugEnabled) {
            AppContext.logger.log("ZPinball", ">loading background");
         }

         if (this.backgroundPixmap != null) {
            this.backgroundPixmap.dispose();
            this.backgroundPixmap = null;
         }

         this.backgroundPixmap = new Pixmap(AppContext.context.loadFile(settings.backgroundFile));
         if (ZPinball.debugEnabled) {
            AppContext.logger.log("ZPinball", "<loading background");
         }
      } catch (Exception e) {
         if (ZPinball.debugEnabled) {
            AppContext.logger.log("ZPinball", "error loading background");
         }
      }

   }

   public final void turnOffFlashers() {
      int i = 0;

      // The size is read once, so the list must not grow or shrink while flashers are being turned
      // off.
      for (int len = this.flashers.size(); i < len; i++) {
         ((WallArcElement) this.flashers.get(i)).setEnabled(false);
      }

   }

   /**
    * Gives every element of the table its visuals: the table's textures are looked up (unless
    * reload keeps the ones found before), then each element is prepared and initialized. An
    * empty texture cache is first filled from graphics/atlas.pack.
    */
   public final void prepareTable(Defaults settings, boolean reload) {
      // Loaded only when the cache has no regions, so later prepares reuse the regions already
      // parsed.
      if (this.textureCache.regions.isEmpty()) {
         this.textureCache.load(AppContext.context.loadFile("graphics/atlas.pack"));
      }
      this.createTextures(settings, reload);
      // Every element runs prepare before any element runs initialize, so during initialize all
      // elements have been prepared.
      for (GameElement element : settings.elements) {
         element.prepare(this);
      }
      for (GameElement element : settings.elements) {
         element.initialize(this);
      }
   }

   /**
    * Shows the prepared table: its background sprite at the table's size, and the renderer
    * ready.
    */
   public final void showTable(Defaults settings) {
      // All of the work happens in readyToGo, so its preconditions apply here too:
      // backgroundPixmap and scoreFont must be set.
      this.readyToGo(settings);
   }
}
