// Stand-in for Google Mobile Ads AdView: a banner view that loads at once and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void destroy() {
        loaded = false;
    }

    /** Whether a banner is loaded and not destroyed; read by tests. */
    public boolean isLoaded() {
        return loaded;
    }
}
