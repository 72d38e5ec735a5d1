// Stand-in for the engine's file handle under a readable name (platform.FileLoader); a t.AndroidFileHandle.
package platform;

import android.content.res.AssetManager;

public class FileLoader extends t.AndroidFileHandle {
    public FileLoader(AssetManager assets, String path, int type) {
        super(assets, path, type);
    }
}
