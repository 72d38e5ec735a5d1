// Stand-in for the engine's Android files (t.h_2): the AssetManager (c, assets, root) and file handles on it.
package t;

import android.content.res.AssetManager;

public class h_2 {
    public final AssetManager c;
    public final AssetManager assets;
    public final AssetManager root;

    public h_2(AssetManager assetManager) {
        c = assets = root = assetManager;
    }

    public i_2 open(String path) {
        return new i_2(c, path, i_2.INTERNAL);
    }

    public i_2 loadFile(String path) {
        return open(path);
    }
}
