// Stand-in for the engine's game base and static context under readable names (app.core.AppContext): the statics hold the
// backend objects (the same ones as h0.x_2's, set by app.platform.GameActivity.initialize); an instance is the game, which
// extends it and answers promptUpdate.
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public abstract class AppContext extends r.c_2 {
    public static app.platform.GameActivity logger;
    public static app.platform.GameActivity instance;
    public static t.k_2 graphics;
    public static t.k_2 viewport;
    public static t.l_2 gl;
    public static t.o_2 input;
    public static t.o_2 keyboard;
    public static app.platform.InputMux inputMux;
    public static t.h_2 files;
    public static t.h_2 context;
    public static t.h_2 fileSystem;
    public static t.m_2 httpClient;

    public abstract void promptUpdate(int version);

    public static String readAsset(AppContext game, String name) throws IOException {
        if (name == null) {
            throw new IOException("no asset name");
        }
        try (InputStream in = files.c.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
