// Stand-in for the engine's file handle under a readable name (app.util.FileLoader); a t.AndroidFileHandle whose load() reads it as text.
package app.util;

import android.content.res.AssetManager;

public class FileLoader extends t.AndroidFileHandle {
    public FileLoader(AssetManager assets, String path, int type) {
        super(assets, path, type);
    }

    public String load() {
        return readString();
    }
}
