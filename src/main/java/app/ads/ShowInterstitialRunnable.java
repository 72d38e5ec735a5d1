package app.ads;

import fi.ralberel.zpinball.android.AndroidLauncher;

// Shows the launcher's interstitial if one is loaded; runs on the UI thread.
public final class ShowInterstitialRunnable implements Runnable {
    public final AndroidLauncher launcher;

    public ShowInterstitialRunnable(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.interstitial != null && launcher.interstitial.isLoaded()) {
            launcher.interstitial.show();
        }
    }
}
