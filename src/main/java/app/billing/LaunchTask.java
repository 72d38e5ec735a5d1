package app.billing;

import fi.ralberel.zpinball.android.AndroidLauncher;

/**
 * Runs after billing was connected: fetches the remove-ads product and launches its purchase; the
 * launcher's purchase listener takes the answer.
 */
public final class LaunchTask implements Runnable {
    public final AndroidLauncher launcher;

    public LaunchTask(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.connectBilling();
        launcher.removeAdsPrice = launcher.billing.queryProductDetails(AndroidLauncher.REMOVE_ADS_ID).price;
        launcher.billing.launchPurchase(AndroidLauncher.REMOVE_ADS_ID);
    }
}
