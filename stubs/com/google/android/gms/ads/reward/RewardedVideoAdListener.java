// Stand-in for Google Mobile Ads RewardedVideoAdListener: the rewarded ad's events.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** Loaded. */
    void a();

    /** Opened. */
    void b();

    /** Video started. */
    void c();

    /** Closed. */
    void d();

    /** Left the application. */
    void e();

    /** Video completed. */
    void f();

    void a(RewardItem rewardItem);

    /** The load failed with this error code. */
    void a(int errorCode);
}
