// Stand-in for the ad library's reward item, handed to the rewarded-video listener.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
