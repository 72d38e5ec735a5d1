// Stand-in for the engine's Android file handle (t.AndroidFileHandle): type 2 (INTERNAL) reads an Android asset through the AssetManager; other types name a local file.
package t;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AndroidFileHandle {
    public static final int INTERNAL = 2;

    public final AssetManager assets;
    public final String path;
    public final int type;

    public AndroidFileHandle(AssetManager assets, String path, int type) {
        this.assets = assets;
        this.path = path.replace('\\', '/');
        this.type = type;
    }

    public InputStream read() {
        try {
            if (type == INTERNAL) {
                return assets.open(path);
            }
            return new FileInputStream(file());
        } catch (IOException e) {
            throw new j0.EngineException("Error reading file: " + path, e);
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new j0.EngineException("Error reading file: " + path, e);
        }
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public String path() {
        return path;
    }

    public AndroidFileHandle sibling(String name) {
        int slash = path.lastIndexOf('/');
        return new AndroidFileHandle(assets, slash < 0 ? name : path.substring(0, slash + 1) + name, type);
    }

    /**
     * file() uses the bare path for every type, while the engine resolves local and external
     * handles against their storage roots.
     */
    public File file() {
        return new File(path);
    }

    @Override
    public String toString() {
        return path;
    }
}
