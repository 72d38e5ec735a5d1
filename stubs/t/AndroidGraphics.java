// Stand-in for the engine's Android graphics (t.AndroidGraphics): screen width and height, frame delta time deltaTime, the GL object.
package t;

public class AndroidGraphics {
    public int width;
    public int height;
    public float deltaTime;
    public final AndroidGL20 gl = new AndroidGL20();

    public void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    public float getDeltaTime() {
        return deltaTime;
    }
}
