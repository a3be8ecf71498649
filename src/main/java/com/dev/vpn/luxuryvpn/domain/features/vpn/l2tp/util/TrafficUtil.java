package com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.util;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Static helper; the context supplies the locale for the formatted text.
 */
public class TrafficUtil {

    /**
     * Byte count as short readable text in the device's units ("1.2 MB").
     */
    public static String formatTraffic(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }
}
