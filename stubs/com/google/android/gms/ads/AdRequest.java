// Stand-in for Google Mobile Ads AdRequest: an empty request made by its Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Builds the request (the Java callers' name). */
        public AdRequest a() {
            return new AdRequest();
        }

        /** Builds the request (the Kotlin callers' name). */
        public AdRequest build() {
            return a();
        }
    }
}
