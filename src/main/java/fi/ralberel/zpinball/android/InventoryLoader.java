package fi.ralberel.zpinball.android;

/**
 * Runs with the product details known: an owned remove-ads purchase turns the ads off, otherwise
 * the purchase is offered.
 */
public final class InventoryLoader implements Runnable {
    public final AndroidLauncher launcher;

    public InventoryLoader(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.billing.isPurchased(AndroidLauncher.REMOVE_ADS_ID)) {
            launcher.removeAds();
        } else {
            launcher.billing.launchPurchase(AndroidLauncher.REMOVE_ADS_ID);
        }
    }
}
