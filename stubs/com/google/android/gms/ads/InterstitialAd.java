// Stand-in for Google Mobile Ads InterstitialAd: loads at once; showing opens and then closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the listener hears it loaded on the main looper. */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad: the listener hears it opened, then closed, on the main looper. */
    public void show() {
        loaded = false;
        main.post(() -> {
            if (listener != null) listener.onAdOpened();
        });
        main.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
