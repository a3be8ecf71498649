// Stand-in for Google Mobile Ads MobileAds: initialisation does nothing; hands out rewarded ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    /** Initialises the SDK with the app id. */
    public static void initialize(Context context, String appId) {
    }

    /** Returns a rewarded video ad. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
