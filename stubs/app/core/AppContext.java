// Stand-in for the engine's game base and static context under readable names (app.core.AppContext): the statics hold the
// backend objects (the same ones as h0.Gdx's, set by app.platform.GameActivity.initialize); an instance is the game, which
// extends it and answers promptUpdate.
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public abstract class AppContext extends r.Game {
    public static app.platform.GameActivity logger;
    public static app.platform.GameActivity instance;
    public static t.AndroidGraphics graphics;
    public static t.AndroidGraphics viewport;
    public static t.AndroidGL20 gl;
    public static t.AndroidInput input;
    public static t.AndroidInput keyboard;
    public static app.platform.InputMux inputMux;
    public static t.AndroidFiles files;
    public static t.AndroidFiles context;
    public static t.AndroidFiles fileSystem;
    public static t.AndroidNet httpClient;

    public abstract void promptUpdate(int version);

    public static String readAsset(AppContext game, String name) throws IOException {
        if (name == null) {
            throw new IOException("no asset name");
        }
        try (InputStream in = files.assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
