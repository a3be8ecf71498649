/*
 * Extends the signal library's VPN service with a main-thread tick carried by message 307. Each
 * tick broadcasts "vpn_time_update" with the elapsed connection time and the connected flag. While
 * connected, it also refreshes the notification's traffic text and reschedules itself. Once not
 * connected, the tick stops rescheduling until the next onStartCommand, and onRevoke and onDestroy
 * drop any pending tick.
 */
package com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.dev.vpn.luxuryvpn.R;
import com.dev.vpn.luxuryvpn.data.storage.AppData;
import com.signallab.lib.SignalService;

import java.util.Locale;

public class AppService extends SignalService {
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            long emitTime = AppData.getInstance(getApplicationContext()).getEmitTime();
            String timeStr = "00:00";
            if (emitTime > 0) {
                // Elapsed time comes from the stored emit time; 125 s gives s = 5, m = 2, shown as
                // "02:05", and minutes are not capped, so 75 minutes shows as "75:00".
                int second = (int) (((System.currentTimeMillis() - emitTime) / 1000));
                int s = second % 60;
                int m = second / 60;
                timeStr = String.format(Locale.getDefault(), "%02d:%02d", m, s);
            }

            Intent intent = new Intent("vpn_time_update");
            intent.putExtra("title", timeStr);
            intent.putExtra("is_connected", isConnected());
            sendBroadcast(intent);

            if (isConnected()) {
                // Refresh the notification's traffic text
                VpnNotificationManager notifyManager = VpnNotificationManager.getInstance();
                // builder stays null until the shared notification manager has been set up;
                // exceptions are swallowed so a failed refresh never stops the rescheduling below.
                if (notifyManager.builder != null) {
                    try {
                        notifyManager.builder.setSmallIcon(R.mipmap.ic_launcher);
                        String trafficText = notifyManager.buildTrafficText();
                        notifyManager.builder.setContentText(trafficText);
                        notifyManager.compat.notify(VpnNotificationManager.NOTIFICATION_ID, notifyManager.builder.build());
                    } catch (Exception e) {
                        // Ignore
                    }
                }

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean isConnecting = false;
                if (cm != null) {
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                    if (info != null && info.isConnectedOrConnecting()) {
                        isConnecting = true;
                    }
                }
                if (isConnecting) {
                    sendEmptyMessageDelayed(307, 1000); // Update every second while the VPN network is up
                } else {
                    // The 2 s delay applies when the service reports connected but the system
                    // shows no VPN network up.
                    sendEmptyMessageDelayed(307, 2000);
                }
            }
        }
    };

    @Override
    public void onRevoke() {
        cancelUpdates();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        cancelUpdates();
        super.onDestroy();
    }

    private void cancelUpdates() {
        handler.removeMessages(307);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guard against a second tick chain: repeated start commands would otherwise double the
        // broadcast and notification update rate.
        if (!handler.hasMessages(307)) handler.sendEmptyMessage(307);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
