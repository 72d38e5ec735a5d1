// Stand-in for the ad library's mediation adapter: holds the listener it reports to and its rewarded ad.
package com.google.ads.mediation;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

public abstract class AbstractAdViewAdapter {
    /** The rewarded ad, cleared when it closes. */
    public Object rewardedVideoAd;
    /** The listener the adapter's events go to. */
    public MediationRewardedVideoAdListener rewardedVideoAdListener;
}
