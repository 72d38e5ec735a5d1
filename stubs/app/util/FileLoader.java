// Stand-in for the engine's file handle under a readable name (app.util.FileLoader); a t.i_2 whose load() reads it as text.
package app.util;

import android.content.res.AssetManager;

public class FileLoader extends t.i_2 {
    public FileLoader(AssetManager assets, String path, int type) {
        super(assets, path, type);
    }

    public String load() {
        return j();
    }
}
