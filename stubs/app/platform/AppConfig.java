// Stand-in for the engine's Android application configuration (app.platform.AppConfig): useAudio asks for the audio service, which the activity puts in audio.
package app.platform;

import android.media.AudioManager;

public class AppConfig {
    public boolean useAudio = true;
    public AudioManager audio;
}
