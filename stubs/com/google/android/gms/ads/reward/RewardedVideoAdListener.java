// Stand-in for the ad library's rewarded-video listener (scrambled member names as the callers use them).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** loaded */
    void H();

    /** opened */
    void J();

    /** started */
    void v0();

    /** closed */
    void o0();

    /** left the application */
    void u0();

    /** rewarded */
    void C0(RewardItem item);

    /** completed */
    void B0();

    /** failed to load */
    void m0(int errorCode);
}
