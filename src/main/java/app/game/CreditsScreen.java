/*
 * show() has to run before resize() and render(). It creates creditsText, sends the GET request
 * whose CreditsLoadCallback fills that text later, builds the shader and mesh, and registers the
 * screen for input. resize() sets uniforms on that shader and creates both cameras, which render()
 * uses without null checks. Each frame, render() advances shaderTime, draws the mesh with the
 * custom shader, then lays out creditsText with the perspective camera. A touch, the back key, key
 * code 41 or a set tiltActive flag switches the game back to its main menu.
 */
package app.game;

import android.opengl.GLES20;
import android.view.KeyEvent;

import app.core.AppContext;
import app.core.ArrayUtils;
import app.framework.HttpRequest;
import app.framework.InputProcessor;
import app.framework.Screen;
import app.graphics.Batch;
import app.graphics.Color;
import app.graphics.FontSkin;
import app.graphics.Mesh;
import app.graphics.OrthographicCamera;
import app.graphics.PerspectiveCamera;
import app.graphics.ShaderProgram;
import app.util.FileLoader;
import fi.ralberel.zpinball.ZPinball;

import java.util.HashMap;

// Credits screen: draws text fetched from the server over an animated
// shader background.
public final class CreditsScreen implements InputProcessor, Screen {
    public CreditsScreen(ZPinball game) {
        this.game = game;
    }

    public ZPinball game;

    public PerspectiveCamera sceneCamera;

    public OrthographicCamera camera;

    public ShaderProgram shader;

    public String shaderSource;

    public Batch spriteBatch;

    public FontSkin textRenderer;

    public StringBuilder creditsText;

    /**
     * Animation clock passed to the shader. render() adds 0.01 per frame and wraps it from above
     * 25 back to -25, so one cycle lasts about 5000 frames.
     */
    public float shaderTime = -25.0F;

    public int screenWidth;

    public int screenHeight;

    public Mesh backgroundMesh;

    /**
     * When true, show() uses the exit-shader preference or grid4.glsl instead of the credit
     * shader.
     */
    public boolean exitMode;

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        // Any touch leaves the screen. It returns false, reporting the touch as not handled.
        game.setScreen(game.mainMenu);
        return false;
    }

    @Override
    public final boolean mouseMoved(int mouseX, int mouseY) {
        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public final void show() {
        // A fresh buffer is made before the request goes out, so the callback appends to this
        // visit's text and render() has a non-null builder even before any response arrives.
        creditsText = new StringBuilder("");
        HttpRequest request = new HttpRequest("GET");
        request.url = "https://scores.example/pinballz/readhighscores3.php";
        HashMap fields = new HashMap();
        fields.put("offset", "0");
        // Query fields are offset 0, the current table id, toplist 1 and gamemode 2.
        // buildQueryString turns them into the request content.
        fields.put("field", String.valueOf(TableController.tableId));
        fields.put("toplist", String.valueOf(1));
        fields.put("gamemode", String.valueOf(2));
        request.content = ArrayUtils.buildQueryString(fields);
        CreditsLoadCallback callback = new CreditsLoadCallback(this);
        AppContext.httpClient.send(request, callback);

        FileLoader vertexLoader = new FileLoader(AppContext.fileSystem.assets, "graphics/vertex.glsl", FileLoader.INTERNAL);
        vertexLoader.load();

        if (exitMode) {
            // A shader stored in preferences takes priority. Only when the stored value is empty
            // is the bundled asset loaded.
            shaderSource = ZPinball.prefs.getString("exit-shader");
            if (shaderSource.isEmpty()) {
                FileLoader exitShaderLoader =
                        new FileLoader(AppContext.fileSystem.assets, "graphics/grid4.glsl", FileLoader.INTERNAL);
                shaderSource = exitShaderLoader.load();
            }
        } else {
            shaderSource = ZPinball.prefs.getString("credit-shader");
            if (shaderSource.isEmpty()) {
                FileLoader creditShaderLoader =
                        new FileLoader(AppContext.fileSystem.assets, "graphics/hs-shader3.glsl", FileLoader.INTERNAL);
                shaderSource = creditShaderLoader.load();
            }
        }

        // The inline vertex shader passes color and texture coordinates through and transforms
        // positions by u_projTrans. The fragment source is the one chosen above.
        shader = new ShaderProgram(
                "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\n \nvarying vec4 vColor;\nvarying vec2 vTexCoord;\nvoid main() {\n\tvColor = a_color;\n\tvTexCoord = a_texCoord0;\n\tgl_Position =  u_projTrans * a_position;\n}",
                shaderSource);
        backgroundMesh = new Mesh(100, shader);
        // Compile status and the shader log are written only when GPU debugging is on.
        if (ZPinball.debugGpu) {
            if (shader.isCompiled) {
                AppContext.logger.log("ZPinball:ZCredits", "shader is compiled");
            } else {
                AppContext.logger.log("ZPinball:ZCredits", "shader is NOT compiled");
            }
            AppContext.logger.log("shader", shader.getLog());
        }

        spriteBatch = new Batch();
        // The font object is the main menu's own, so the texture filter and the 0.005 scale set
        // here also apply wherever the main menu uses it.
        textRenderer = game.mainMenu.font;
        textRenderer.fontData.getRegion().texture.setFilter(2, 1);
        textRenderer.rebuild();
        textRenderer.font.setScale(0.005F, 0.005F);
        textRenderer.setColor(Color.WHITE);
        AppContext.inputMux.addProcessor(this);
    }

    @Override
    public final void resize(int width, int height) {
        ZPinball.viewHeight = height;
        ZPinball.viewWidth = width;
        screenWidth = width;
        screenHeight = height;
        shader.begin();
        shader.setUniform2f("resolution", width, height);
        shader.setUniform2f("mouse", 0.5F, 0.5F);
        shader.end();
        // The orthographic view is 10 units wide, with its height scaled by the aspect ratio. For
        // example, 1080x1920 gives 1920*10/1080 ≈ 17.78 units, and the camera is centred at (5,
        // 8.89).
        float viewHeight = (screenHeight * 10.0F) / screenWidth;
        this.camera = new OrthographicCamera(10.0F, viewHeight);
        camera.position.set(5.0F, viewHeight / 2.0F, 0.0F);
        camera.update();
        // lookAt is applied while the camera sits at (0, -20, 3). The position is then replaced by
        // (0, 3, 0) in portrait or (0, 13, 0) in landscape.
        this.sceneCamera = new PerspectiveCamera(viewHeight);
        sceneCamera.setPosition(0.0F, -20.0F, 3.0F);
        sceneCamera.lookAt(0.0F, 0.0F, 0.0F);
        if (!ZPinball.landscape) {
            this.sceneCamera.setPosition(0.0F, 3.0F, 0.0F);
        } else {
            this.sceneCamera.setPosition(0.0F, 13.0F, 0.0F);
        }
        this.sceneCamera.update(true);
    }

    @Override
    public final boolean touchDragged(int mouseX, int mouseY, int pointer) {
        return false;
    }

    @Override
    public final boolean scrolled(int amount) {
        return false;
    }

    @Override
    public final void resume() {
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean keyDown(int keycode) {
        // Every key returns true and so counts as handled, even keys that do nothing here.
        if ((keycode == KeyEvent.KEYCODE_BACK) || (keycode == 41)) {
            game.setScreen(game.mainMenu);
        }
        return true;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void dispose() {
        // Each resource is null-checked because dispose can come before show() has created them.
        if (ZPinball.debugEnabled) {
            AppContext.logger.log("ZPinball:ZCredits", "dispose");
        }
        if (spriteBatch != null) {
            spriteBatch.dispose();
        }
        if (shader != null) {
            shader.dispose();
        }
        if (backgroundMesh != null) {
            backgroundMesh.dispose();
        }
    }

    @Override
    public final void render(float delta) {
        // The compound assignment narrows the double sum back to float.
        shaderTime += 0.01D;
        if (shaderTime > 25.0F) {
            shaderTime = -25.0F;
        }
        // The position is set from delta rather than accumulated, and it replaces the one set in
        // resize(). For example, delta 0.016 puts the camera at y = -0.008.
        this.sceneCamera.setPosition(0.0F, -0.5F * delta, 0.0F);
        this.sceneCamera.update(false);
        AppContext.graphics.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        spriteBatch.begin();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.enableBlending();
        spriteBatch.setShader(shader);
        shader.setTime(shaderTime);
        backgroundMesh.begin(3);
        backgroundMesh.setBounds(0.0F, 0.0F,
                AppContext.graphics.width, AppContext.graphics.height);
        backgroundMesh.end();
        // The shader is cleared and the batch flushed after the background pass, so the text is
        // drawn with the batch's default shader.
        spriteBatch.setShader(null);
        spriteBatch.flush();
        spriteBatch.setProjectionMatrix(sceneCamera.combined);
        textRenderer.layout.reset();
        float wrapWidth = sceneCamera.viewportWidth;
        // Text starts at x = -viewportWidth/2 and y = -viewportHeight and wraps at the viewport
        // width.
        float cursorY = -sceneCamera.viewportHeight;
        textRenderer.layout.draw(creditsText, -wrapWidth / 2.0F, cursorY, 0,
                creditsText.length(), wrapWidth, 1, true);
        textRenderer.layout.flush(spriteBatch);
        spriteBatch.end();
        // Checked after the frame is drawn and the batch ended, so the switch to the main menu
        // happens between frames.
        if (ZPinball.tiltActive) {
            game.setScreen(game.mainMenu);
        }
    }
}
