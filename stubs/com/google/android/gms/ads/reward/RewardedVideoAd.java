// Stand-in for Google Mobile Ads RewardedVideoAd: loads at once and records pause, resume and destroy.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean paused;
    private boolean destroyed;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the listener hears it loaded on the main looper. */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    /** The listener hears nothing more. */
    public void destroy(Context context) {
        destroyed = true;
        listener = null;
    }

    /** Read by tests. */
    public boolean isPaused() {
        return paused;
    }

    /** Read by tests. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
