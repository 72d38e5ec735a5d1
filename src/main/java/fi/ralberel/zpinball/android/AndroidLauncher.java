/*
 * Sets up the game's Android host: analytics, a main-thread handler, billing and an interstitial
 * come first, then the activity registers itself as ZPinball.launcher, starts the game and lays a
 * hidden banner over it. Every ad call is gated by the static MainMenuScreen.showAds flag and
 * posts its view work to the UI thread. Billing runs connectBilling, then onBillingSetupFinished,
 * which reads the price and restores an earlier purchase; onPurchaseFinished handles a new one.
 * Both paths end in removeAds, which clears that flag for good and hides the banner and the menu's
 * ads button.
 */
package fi.ralberel.zpinball.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.game.MainMenuScreen;
import app.game.TableController;
import app.platform.GameActivity;
import app.service.BillingClient;
import fi.ralberel.zpinball.ZPinball;

/**
 * The launcher activity: creates the game and hands it to the engine's activity base, and carries
 * the Android parts the game calls: rate and exit messages, analytics, ads and the remove-ads
 * purchase.
 */
public final class AndroidLauncher extends GameActivity implements BillingClient.Listener {
    /**
     * InventoryLoader uses the same id, so the price query, the owned check and the purchase all
     * name one product.
     */
    public static final String REMOVE_ADS_ID = "remove_ads";

    public Handler handler;
    public FirebaseAnalytics analytics;
    public AdView adView;
    public InterstitialAd interstitial;
    public BillingClient billing;
    // Price of the remove-ads product as billing reports it, null until known.
    public String removeAdsPrice;
    // The menu whose "no adds" button started the purchase.
    public MainMenuScreen menuScreen;
    // The game's version, shown in the credits.
    public String gameVersion;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Read once at start; the credits screen shows this value after the game's name.
        gameVersion = versionName();
        analytics = FirebaseAnalytics.getInstance(this);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Runs on the main looper: code 2 opens the store page, code 5 finishes the
                // activity, and any other code is ignored.
                if (message.what == 2) {
                    openStorePage();
                } else if (message.what == 5) {
                    finish();
                }
            }
        };
        connectBilling();
        interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial must be loaded again before the next show.
                if (MainMenuScreen.showAds) {
                    interstitial.loadAd();
                }
            }
        });
        // Set before initialize, so the launcher is already in place when the game starts.
        ZPinball.launcher = this;
        initialize(new ZPinball());
        adView = new AdView(this);
        // The banner starts hidden; showAds makes it visible only while the flag allows.
        adView.setVisibility(View.GONE);
        // The banner overlays the game view, anchored bottom-centre.
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public String versionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A missing name gives the same "1.0" as a missing package.
            return name != null ? name : "1.0";
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }

    public void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no store app, the failure is only logged and the player stays in the game.
            log("ZPinball", "no store: " + e.getMessage());
        }
    }

    public void logEvent(String category, String action) {
        Bundle params = new Bundle();
        // The category becomes the event name and the action its single parameter, e.g. "Purchase"
        // with "refused".
        params.putString("action", action);
        analytics.logEvent(category, params);
    }

    public void loadAds() {
        // Once ads are removed, no banner request is made at all.
        if (!MainMenuScreen.showAds) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A banner that is already loaded is not requested again.
                if (adView != null && !adView.isLoaded()) {
                    adView.loadAd();
                }
            }
        });
    }

    public void showAds() {
        setAdVisibility(MainMenuScreen.showAds ? View.VISIBLE : View.GONE);
    }

    public void hideAds() {
        setAdVisibility(View.GONE);
    }

    /**
     * Views may only be changed on the UI thread. The null check covers calls that come before
     * onCreate has created the banner.
     */
    public void setAdVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.setVisibility(visibility);
                }
            }
        });
    }

    public void loadInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && !interstitial.isLoaded()) {
                    interstitial.loadAd();
                }
            }
        });
    }

    // Creates the billing client if needed and connects it; the setup reply fetches the price.
    public void connectBilling() {
        // Safe to call repeatedly: the client is reused, and connect runs only while it is not
        // ready.
        if (billing == null) {
            billing = new BillingClient(this);
        }
        if (!billing.isReady()) {
            billing.connect();
        }
    }

    @Override
    public void onBillingSetupFinished(boolean ready) {
        // A failed setup leaves removeAdsPrice null and the ads on.
        if (!ready) {
            return;
        }
        removeAdsPrice = billing.queryProductDetails(REMOVE_ADS_ID).price;
        // A purchase made earlier keeps the ads off.
        if (billing.isPurchased(REMOVE_ADS_ID)) {
            removeAds();
        }
    }

    @Override
    public void onPurchaseFinished(String productId, boolean purchased) {
        if (purchased) {
            logEvent("Purchase", productId);
            removeAds();
        } else {
            logEvent("Purchase", "refused");
            TableController.showMessage("Purchase refused", 3000L);
        }
    }

    // Ads off for good: banner hidden and the "no adds" button gone.
    public void removeAds() {
        // This static flag gates loadAds, showAds and the interstitial reload, so clearing it
        // stops every ad path.
        MainMenuScreen.showAds = false;
        if (menuScreen != null && menuScreen.adsButton != null) {
            menuScreen.adsButton.visible = false;
        }
        hideAds();
    }
}
