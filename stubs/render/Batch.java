// Stand-in for the engine's sprite batch under its readable name (render.Batch): draws no pixels, counts sprites and hands drawn texts to x.SpriteBatch's frame lists.
package render;

import graphics.Color;
import math.Matrix4;

public class Batch implements Renderer {
    public final int size;
    public final Matrix4 projectionMatrix = new Matrix4();
    public final Color color = new Color(1f, 1f, 1f, 1f);
    public y.BaseShaderProgram shader;
    public boolean drawing;
    public boolean blending = true;
    public int spriteCount;
    public int renderCalls;
    private int pending;

    public Batch() {
        this(1000);
    }

    public Batch(int size) {
        this.size = size;
    }

    public void begin() {
        drawing = true;
        spriteCount = 0;
        renderCalls = 0;
    }

    public void end() {
        flush();
        drawing = false;
    }

    public void flush() {
        if (pending > 0) renderCalls++;
        pending = 0;
    }

    /** Ends a pass of sprites drawn with one shader: flushes them. */
    public void endRenderPass() {
        flush();
    }

    public void setShader(y.BaseShaderProgram shader) {
        flush();
        this.shader = shader;
    }

    public void setProjectionMatrix(Matrix4 matrix) {
        flush();
        projectionMatrix.set(matrix);
    }

    public void enableBlending() {
        blending = true;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    @Override
    public void draw(TextureInfo region, float x, float y, float width, float height) {
        spriteCount++;
        pending++;
        if (pending >= size) flush();
    }

    @Override
    public void addText(CharSequence text) {
        x.SpriteBatch.record(text.toString());
    }

    public void dispose() {
        drawing = false;
    }
}
