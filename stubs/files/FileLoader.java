// Stand-in for the engine's file handle under a readable name (files.FileLoader); a t.i_2.
package files;

import android.content.res.AssetManager;

public class FileLoader extends t.i_2 {
    public FileLoader(AssetManager assets, String path, int type) {
        super(assets, path, type);
    }
}
