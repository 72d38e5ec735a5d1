// Stand-in for the ad library's mediation listener that an ad adapter reports to (scrambled member names as the callers use them).
package com.google.android.gms.ads.reward.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.RewardItem;

public interface MediationRewardedVideoAdListener {
    /** loaded */
    void N(AbstractAdViewAdapter adapter);

    /** opened */
    void I(AbstractAdViewAdapter adapter);

    /** started */
    void M(AbstractAdViewAdapter adapter);

    /** left the application */
    void K(AbstractAdViewAdapter adapter);

    /** closed */
    void P(AbstractAdViewAdapter adapter);

    /** rewarded */
    void H(AbstractAdViewAdapter adapter, RewardItem item);

    /** completed */
    void O(AbstractAdViewAdapter adapter);

    /** failed to load */
    void J(AbstractAdViewAdapter adapter, int errorCode);
}
