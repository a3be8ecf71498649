// Stand-in for Google Mobile Ads AdListener: the ad events, each empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad was opened. */
    public void b() {
    }

    /** The ad was loaded. */
    public void c() {
    }

    /** The load failed with this error code. */
    public void a(int errorCode) {
    }
}
