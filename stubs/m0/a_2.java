// Stand-in for the engine's stage viewport (m0.a_2): world size b/worldWidth and c/worldHeight, screen size, and screen-to-world mapping; b()/update() take a new screen size.
package m0;

public class a_2 {
    public float b;
    public float c;
    public float worldWidth;
    public float worldHeight;
    public int screenWidth;
    public int screenHeight;

    public a_2(float worldWidth, float worldHeight) {
        setWorldSize(worldWidth, worldHeight);
        screenWidth = (int) worldWidth;
        screenHeight = (int) worldHeight;
    }

    public void setWorldSize(float width, float height) {
        b = worldWidth = width;
        c = worldHeight = height;
    }

    public void b(int width, int height, boolean centerCamera) {
        screenWidth = width;
        screenHeight = height;
    }

    public void update(int width, int height, boolean centerCamera) {
        b(width, height, centerCamera);
    }

    public float toWorldX(float screenX) {
        return screenWidth == 0 ? screenX : screenX * b / screenWidth;
    }

    public float toWorldY(float screenY) {
        return screenHeight == 0 ? c - screenY : (screenHeight - screenY) * c / screenHeight;
    }
}
