// Stand-in for Google Mobile Ads InterstitialAd: loads at once; showing opens and then closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    /** The ad as callers reach it: a.a() tells whether it is loaded, a.c() shows it. */
    public final Ad a = new Ad();

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the listener hears it loaded on the main looper. */
    public void a(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.c();
        });
    }

    public final class Ad {

        public boolean a() {
            return loaded;
        }

        /** Shows the ad: the listener hears it opened, then closed, on the main looper. */
        public void c() {
            loaded = false;
            main.post(() -> {
                if (listener != null) listener.b();
            });
            main.post(() -> {
                if (listener != null) listener.a();
            });
        }
    }
}
