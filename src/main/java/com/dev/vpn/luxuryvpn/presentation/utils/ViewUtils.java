package com.dev.vpn.luxuryvpn.presentation.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public final class ViewUtils {
    /**
     * This is 0 until init runs. getInset never reads resources itself.
     */
    private static float inset;

    /** Reads the base inset, 4dp, for the given resources. */
    public static void init(Resources resources) {
        // For example, at a density of 2.0, 4dp gives 8f pixels.
        inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.getDisplayMetrics());
    }

    public static float getInset() {
        return inset;
    }
}
