/*
 * Keeps one ongoing notification (ID 1) for the VPN state, titled by state, showing the server's
 * country flag and the traffic since the last update. It is a lazily created singleton. context,
 * compat, builder and activityClass are package fields that a caller must fill before a Connecting
 * or Connected state arrives, since showNotification uses builder and compat without null checks.
 * buildTrafficText is also called by the service's tick, and every call, from either path,
 * advances the stored byte totals.
 */
package com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.dev.vpn.luxuryvpn.R;
import com.dev.vpn.luxuryvpn.data.model.Server;
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState;
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.util.TrafficUtil;
import com.dev.vpn.luxuryvpn.presentation.utils.FlagUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VpnNotificationManager {
    static final int NOTIFICATION_ID = 1;
    private static volatile VpnNotificationManager instance;
    Context context;
    NotificationManagerCompat compat;
    Class<? extends Activity> activityClass;
    Notification.Builder builder;
    /**
     * Last device-wide byte totals read by buildTrafficText; starting at 0, the first call reports
     * the full totals rather than a short interval.
     */
    private long lastRxBytes = 0;
    private long lastTxBytes = 0;

    // Cache for decoded flag bitmaps to avoid re-decoding every update
    private HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    public static VpnNotificationManager getInstance() {
        if (instance == null) {
            synchronized (VpnNotificationManager.class) {
                if (instance == null) {
                    instance = new VpnNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Connecting and Connected differ only in title; Disabled cancels the notification, and any
     * other state leaves it as it is.
     */
    public final void onStateChanged(final VpnState.State state, final Server server) {
        switch (state) {
            case Connecting:
                showNotification(R.string.op_connecting, server);
                break;
            case Connected:
                showNotification(R.string.op_connected, server);
                break;
            case Disabled:
                hide();
                break;
            default:
                break;
        }
    }

    private void showNotification(final int stringId, Server server) {
        String text = buildTrafficText();

        builder.setContentTitle(getString(stringId));
        builder.setContentText(text);

        // Reposting under the same ID updates the notification silently, and ongoing keeps the
        // user from swiping it away while connected.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setShowWhen(false);
        // Set flag icon as large icon
        Bitmap flagBitmap = getFlagBitmap(server);
        builder.setLargeIcon(flagBitmap);
        builder.setSmallIcon(R.drawable.ic_stat_notify);
        builder.setContentIntent(createContentIntent());

        applyDefaults(builder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel ID created at setup; from Android O, a notification on a
            // channel that does not exist is not shown.
            builder.setChannelId("LuxuryVpn");
        }

        compat.notify(NOTIFICATION_ID, builder.build());
    }

    private Bitmap getFlagBitmap(Server server) {
        if (server != null && !TextUtils.isEmpty(server.country)) {
            final String serverCountryCode = server.country;

            Bitmap bitmap = null;
            // Entries are weak, so a bitmap may be collected; get() then returns null and the flag
            // is reloaded and re-cached under the raw country code, while loading uses the
            // lowercased code.
            if (bitmapCache.get(serverCountryCode) != null && bitmapCache.get(serverCountryCode).get() != null) {
                bitmap = bitmapCache.get(serverCountryCode).get();
            } else {
                bitmap = FlagUtils.loadFlagBitmap(context, server.country.toLowerCase());
                bitmapCache.put(serverCountryCode, new WeakReference<>(bitmap));
            }
            return bitmap;
        } else {
            // With no server or an empty country, the launcher icon is decoded again on every call
            // and is not cached.
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
    }

    private static void applyDefaults(Notification.Builder builder) {
        builder.setCategory("service");
        builder.setLocalOnly(true);
    }

    private PendingIntent createContentIntent() {
        // Without activityClass the intent is null, so tapping the notification opens nothing.
        if (activityClass != null) {
            Intent i = new Intent(this.context.getApplicationContext(), activityClass);
            // NEW_TASK is needed to start an activity from a non-activity context; combined with
            // CLEAR_TASK, the existing task is cleared before the activity starts.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 and only FLAG_IMMUTABLE (required from Android 12), so every call
            // refers to the same PendingIntent.
            return PendingIntent.getActivity(this.context.getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
        }

        return null;
    }

    private String getString(final int resId) {
        // Falls back to an empty string, so titles and labels come out blank instead of failing
        // when context is unset.
        if (this.context == null) {
            return "";
        }
        return this.context.getString(resId);
    }

    final String buildTrafficText() {
        String trafficText;
        try {
            long currentRxBytes = TrafficStats.getTotalRxBytes();
            long currentTxBytes = TrafficStats.getTotalTxBytes();

            // formatTraffic labels the received bytes as down and the sent bytes as up.
            long rxDelta = currentRxBytes - lastRxBytes;
            // Example: last totals of 10,000 received and 4,000 sent, now 12,500 and 4,300, give
            // 2,500 down and 300 up.
            long txDelta = currentTxBytes - lastTxBytes;

            // Clamp negative deltas
            if (rxDelta < 0) rxDelta = 0;
            // A total lower than the stored one, for instance after the counters reset, would give
            // a negative delta; it is shown as 0.
            if (txDelta < 0) txDelta = 0;

            trafficText = formatTraffic(rxDelta, txDelta);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stored totals are left unchanged, so the next successful call covers
            // both intervals.
            return formatTraffic(0, 0);  // Graceful fallback
        }

        try {
            // Store current values for next comparison
            lastRxBytes = TrafficStats.getTotalRxBytes();
            lastTxBytes = TrafficStats.getTotalTxBytes();
        } catch (Exception e) {
            // Ignore
        }
        return trafficText;
    }

    /**
     * Format Rx/Tx delta as readable text
     */
    private String formatTraffic(long rxDelta, long txDelta) {
        String download = getString(R.string.label_down) + TrafficUtil.formatTraffic(context, rxDelta);
        String upload = getString(R.string.label_up) + TrafficUtil.formatTraffic(context, txDelta);
        // Result reads as the down label and amount, two spaces, then the up label and amount.
        return download + "  " + upload;
    }

    public final void hide() {
        if (compat != null) {
            // Cancels by the fixed ID and does nothing when compat was never set.
            compat.cancel(NOTIFICATION_ID);
        }
    }
}
