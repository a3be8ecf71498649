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

    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the listener hears it loaded on the main looper. */
    public void a(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a();
        });
    }

    /** Pauses. */
    public void b(Context context) {
        paused = true;
    }

    /** Resumes. */
    public void a(Context context) {
        paused = false;
    }

    /** Destroys; the listener hears nothing more. */
    public void c(Context context) {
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
