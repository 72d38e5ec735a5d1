// Stand-in for the engine's static holder of the backend objects (h0.Gdx): app the activity, graphics, input, files, net and gl.
package h0;

public class Gdx {
    public static app.platform.GameActivity app;
    public static t.AndroidGraphics graphics;
    public static t.AndroidInput input;
    public static t.AndroidFiles files;
    public static t.AndroidNet net;
    public static t.AndroidGL20 gl;
}
