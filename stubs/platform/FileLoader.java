// Stand-in for the engine's file handle under a readable name (platform.FileLoader); a t.i_2.
package platform;

import android.content.res.AssetManager;

public class FileLoader extends t.i_2 {
    public FileLoader(AssetManager assets, String path, int type) {
        super(assets, path, type);
    }
}
