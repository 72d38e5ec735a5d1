/*
 * Drives the main menu to check the ads and billing in AndroidLauncher: the banner and the
 * interstitial, the "no adds" purchase button, and the two exit paths. BillingClient's test
 * purchases and MainMenuScreen.showAds are static, so @After clears them after each test, and the
 * next test starts with ads on and nothing bought.
 */
package fi.ralberel.zpinball.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import app.game.CreditsScreen;
import app.game.HighScoreScreen;
import app.game.MainMenuScreen;
import app.service.BillingClient;
import fi.ralberel.zpinball.GameDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBillingTest {

    @After
    public void reset() {
        BillingClient.clearTestPurchases();
        MainMenuScreen.showAds = true;
    }

    @Test
    public void removeAdsTapWithBillingUnpaidIsRefusedAndAdsStayOn() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            AndroidLauncher launcher = driver.activity();
            assertTrue(launcher.adView.isLoaded());
            assertEquals(View.VISIBLE, launcher.adView.getVisibility());
            // The button's label is "no adds " followed by the price.
            assertTrue(driver.texts().contains("no adds " + BillingClient.PRICE));

            // Billing connected at the start: the tap runs the inventory step.
            assertTrue(driver.tap("no adds"));
            // With no test purchase set, the purchase is refused and ads stay on.
            assertTrue(driver.texts().contains("Purchase refused"));
            assertTrue(MainMenuScreen.showAds);

            // No product details yet: the tap connects billing and runs the launch task.
            launcher.billing = null;
            assertTrue(driver.tap("no adds"));
            assertTrue(launcher.billing.isReady());
            assertTrue(MainMenuScreen.showAds);
            assertEquals(View.VISIBLE, launcher.adView.getVisibility());
            driver.frames(2);
            assertTrue(driver.texts().contains("no adds " + BillingClient.PRICE));
        } finally {
            driver.stop();
        }
    }

    @Test
    public void removeAdsTapWithTestPurchaseTurnsAdsOffAndHidesTheButton() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            AndroidLauncher launcher = driver.activity();
            // A test purchase of the remove-ads product makes the next tap succeed.
            BillingClient.setTestPurchase(AndroidLauncher.REMOVE_ADS_ID);
            assertTrue(driver.tap("no adds"));
            assertFalse(MainMenuScreen.showAds);
            // GONE, not just INVISIBLE, so the banner takes no space.
            assertEquals(View.GONE, launcher.adView.getVisibility());
            driver.frames(2);
            // Checks the joined text, so no label that merely holds "no adds" may remain.
            assertFalse(driver.texts().toString().contains("no adds"));
        } finally {
            driver.stop();
        }
    }

    @Test
    public void highScoresHideTheBannerAndLeavingShowsTheInterstitial() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            AndroidLauncher launcher = driver.activity();
            assertTrue(driver.tap("HighScores"));
            assertTrue(driver.screen() instanceof HighScoreScreen);
            assertEquals(View.GONE, launcher.adView.getVisibility());
            assertTrue(launcher.interstitial.isLoaded());
            // A one-element array, since the anonymous listener can only capture effectively final
            // variables.
            final int[] opened = {0};
            launcher.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    opened[0]++;
                }
            });
            // The list arrives while the screen is up; the buttons are placed again when it does.
            for (int i = 0; i < 100 && ((HighScoreScreen) driver.screen()).isLoading; i++) driver.frames(5);
            driver.frames(5);
            assertTrue(driver.tap("BACK"));
            driver.frames(2);
            // Leaving the high scores must open the interstitial exactly once.
            assertEquals(1, opened[0]);
            assertTrue(driver.screen() instanceof MainMenuScreen);
            assertEquals(View.VISIBLE, launcher.adView.getVisibility());
        } finally {
            driver.stop();
        }
    }

    @Test
    public void exitButtonShowsTheExitScreenAndFinishesTheActivity() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            assertTrue(driver.tap("Exit"));
            assertTrue(driver.screen() instanceof CreditsScreen);
            // Exit opens the credits screen in its exit mode, and the activity is already
            // finishing.
            assertTrue(((CreditsScreen) driver.screen()).exitMode);
            assertTrue(driver.activity().isFinishing());
        } finally {
            driver.stop();
        }
    }

    @Test
    public void backKeyInTheMenuFinishesTheActivity() throws Exception {
        GameDriver driver = GameDriver.toMainMenu();
        try {
            assertFalse(driver.activity().isFinishing());
            // Key code 4 is Android's KEYCODE_BACK.
            driver.key(4);
            assertTrue(driver.activity().isFinishing());
        } finally {
            driver.stop();
        }
    }
}
