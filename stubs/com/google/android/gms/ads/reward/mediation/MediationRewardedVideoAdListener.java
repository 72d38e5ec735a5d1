// Stand-in for the ad library's mediation listener that an ad adapter reports to.
package com.google.android.gms.ads.reward.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.RewardItem;

/**
 * Lacks the library listener's initialization-succeeded and initialization-failed events.
 */
public interface MediationRewardedVideoAdListener {
    void onAdLoaded(AbstractAdViewAdapter adapter);

    void onAdOpened(AbstractAdViewAdapter adapter);

    void onVideoStarted(AbstractAdViewAdapter adapter);

    void onAdLeftApplication(AbstractAdViewAdapter adapter);

    void onAdClosed(AbstractAdViewAdapter adapter);

    void onRewarded(AbstractAdViewAdapter adapter, RewardItem item);

    void onVideoCompleted(AbstractAdViewAdapter adapter);

    void onAdFailedToLoad(AbstractAdViewAdapter adapter, int errorCode);
}
