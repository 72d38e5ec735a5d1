// Stand-in for the engine's streamed music (app.audio.Music): reads its asset and keeps play state, looping and volume; it mixes
// nothing (tracker modules are played by app.mod.ModPlayer through app.audio.AudioOutput).
package app.audio;

import app.core.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Music {
    public final String path;
    // False when the asset could not be read; the music then never plays.
    public final boolean loaded;
    public boolean looping;
    public float volume = 1.0f;
    private boolean playing;
    private boolean disposed;

    public Music(String assetPath) {
        this.path = assetPath;
        this.loaded = readAsset(assetPath) != null;
    }

    public void play() {
        if (loaded && !disposed) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void dispose() {
        playing = false;
        disposed = true;
    }

    // The asset's bytes from the game's AssetManager, or null when it is missing or no files are set up yet.
    static byte[] readAsset(String path) {
        if (path == null || AppContext.files == null) {
            return null;
        }
        try (InputStream in = AppContext.files.assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
