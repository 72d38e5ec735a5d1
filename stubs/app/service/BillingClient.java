// Stand-in for the in-app billing service. It takes no payment: every product is unpaid and a
// purchase flow ends refused. Test hook: BillingClient.setTestPurchase(productId) (only a test
// calls it) makes that product count as bought, so isPurchased answers true and a purchase flow
// ends purchased, until clearTestPurchases().
package app.service;

import java.util.HashSet;
import java.util.Set;

public final class BillingClient {
    /** The price this stand-in reports for every product. */
    public static final String PRICE = "0.99 EUR";

    private static final Set<String> testPurchases = new HashSet<>();

    public interface Listener {
        void onBillingSetupFinished(boolean ready);

        void onPurchaseFinished(String productId, boolean purchased);
    }

    public static final class ProductDetails {
        public final String productId;
        public final String price;

        ProductDetails(String productId, String price) {
            this.productId = productId;
            this.price = price;
        }
    }

    /** Details of the product last queried, null before. */
    public ProductDetails productDetails;
    private final Listener listener;
    private boolean ready;

    public BillingClient(Listener listener) {
        this.listener = listener;
    }

    public static synchronized void setTestPurchase(String productId) {
        testPurchases.add(productId);
    }

    public static synchronized void clearTestPurchases() {
        testPurchases.clear();
    }

    private static synchronized boolean bought(String productId) {
        return testPurchases.contains(productId);
    }

    /** Connects and reports onBillingSetupFinished(true). */
    public void connect() {
        ready = true;
        listener.onBillingSetupFinished(true);
    }

    public boolean isReady() {
        return ready;
    }

    public ProductDetails queryProductDetails(String productId) {
        productDetails = new ProductDetails(productId, PRICE);
        return productDetails;
    }

    /** Whether the product is owned: false unless a test set it. */
    public boolean isPurchased(String productId) {
        return bought(productId);
    }

    /** Runs the purchase flow and reports it: refused unless connected and a test set the purchase. */
    public void launchPurchase(String productId) {
        listener.onPurchaseFinished(productId, ready && bought(productId));
    }
}
