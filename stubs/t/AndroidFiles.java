// Stand-in for the engine's Android files (t.AndroidFiles): the AssetManager (assets) and file handles on it.
package t;

import android.content.res.AssetManager;

public class AndroidFiles {
    public final AssetManager assets;

    public AndroidFiles(AssetManager manager) {
        assets = manager;
    }

    public AndroidFileHandle open(String path) {
        return new AndroidFileHandle(assets, path, AndroidFileHandle.INTERNAL);
    }

    public AndroidFileHandle loadFile(String path) {
        return open(path);
    }
}
