/*
 * Counts VPN connections in stored app data and asks a listener to show a rating prompt on every
 * third connection until the app is marked rated. initData must run before onVpnStateChanged,
 * because appData stays null until then.
 */
package com.dev.vpn.luxuryvpn.domain.features.rating;

import android.content.Context;

import com.dev.vpn.luxuryvpn.data.storage.AppData;
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState;
import com.dev.vpn.luxuryvpn.domain.storage.IAppData;

public class RatingManager {
    private static volatile RatingManager instance;
    private IAppData appData;
    private RatingDialogListener listener;

    public static RatingManager getInstance() {
        if (instance == null) {
            synchronized (RatingManager.class) {
                if (instance == null) {
                    instance = new RatingManager();
                }
            }
        }
        return instance;
    }

    public final void initData(final Context context) {
        appData = AppData.getInstance(context);
    }

    public final void setListener(final RatingDialogListener listener) {
        this.listener = listener;
    }

    public final void onVpnStateChanged(final VpnState.State state) {
        if (state == VpnState.State.Connected) {
            int connectionCount = appData.getConnectionCount();
            boolean rated = appData.isRated();
            connectionCount++;
            // The stored count is incremented before the check, so a stored 2 becomes 3 and
            // prompts, while 3 becomes 4 and does not; the new count is saved whether or not a
            // prompt fired.
            if (connectionCount % 3 == 0 && !rated && listener != null) {
                listener.onRatingNeeded();
            }
            appData.setConnectionCount(connectionCount);
        }
    }

    public interface RatingDialogListener {
        void onRatingNeeded();
    }
}
