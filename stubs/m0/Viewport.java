// Stand-in for the engine's stage viewport (m0.Viewport): world size worldWidth and worldHeight, screen size, and screen-to-world mapping; update() takes a new screen size.
package m0;

public class Viewport {
    public float worldWidth;
    public float worldHeight;
    public int screenWidth;
    public int screenHeight;

    public Viewport(float worldWidth, float worldHeight) {
        setWorldSize(worldWidth, worldHeight);
        screenWidth = (int) worldWidth;
        screenHeight = (int) worldHeight;
    }

    public void setWorldSize(float newWidth, float newHeight) {
        worldWidth = newWidth;
        worldHeight = newHeight;
    }

    public void update(int width, int height, boolean centerCamera) {
        screenWidth = width;
        screenHeight = height;
    }

    public float toWorldX(float screenX) {
        return screenWidth == 0 ? screenX : screenX * worldWidth / screenWidth;
    }

    public float toWorldY(float screenY) {
        return screenHeight == 0 ? worldHeight - screenY : (screenHeight - screenY) * worldHeight / screenHeight;
    }
}
