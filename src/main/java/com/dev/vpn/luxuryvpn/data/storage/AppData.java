/*
 * App settings kept in the private SharedPreferences file "app_data" and reached through one
 * lazily created instance. Each getter reads its key with a default: an empty string, false or 0.
 * Each setter writes through apply(), so later reads see the new value at once while the disk
 * write happens in the background. First launch is not stored; it is derived from the timestamp
 * still being 0.
 */
package com.dev.vpn.luxuryvpn.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dev.vpn.luxuryvpn.domain.storage.IAppData;

/**
 * IAppData kept in the app's preferences; one instance per process.
 */
public class AppData implements IAppData {
    /**
     * These strings are the keys actually persisted. Renaming one leaves the old value unread, and
     * its getter falls back to the default.
     */
    private static final String TOKEN = "token";
    private static final String PREMIUM = "premium";
    private static final String RATE_SHOWN = "rate_shown";
    private static final String RATED = "rated";
    /**
     * The connection count is stored under the key "version". Changing this string resets every
     * installed user's count to 0.
     */
    private static final String CONNECTION_COUNT = "version";
    private static final String TIMESTAMP = "timestamp";
    private static final String CURRENT_SERVER = "current_server";
    private static final String EMIT_TIME = "emit_time";
    private static final String RETRY_COUNT = "retry_count";

    /**
     * volatile lets the unlocked first check in getInstance see only a fully built instance
     * published by another thread.
     */
    private static volatile AppData instance;
    private final SharedPreferences prefs;

    private AppData(Context context) {
        // Holding the application context means the singleton keeps no activity alive, even when
        // an activity is passed to getInstance.
        prefs = context.getApplicationContext().getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    /**
     * The context is needed only for the first call; later calls may pass null.
     */
    public static AppData getInstance(Context context) {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two racing threads from each building one. A null context on the very first call
        // throws at getApplicationContext.
        if (instance == null) {
            synchronized (AppData.class) {
                if (instance == null) {
                    instance = new AppData(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String getToken() {
        return prefs.getString(TOKEN, "");
    }

    @Override
    public void setToken(String token) {
        prefs.edit().putString(TOKEN, token).apply();
    }

    @Override
    public boolean isPremium() {
        return prefs.getBoolean(PREMIUM, false);
    }

    @Override
    public void setPremium(boolean premium) {
        prefs.edit().putBoolean(PREMIUM, premium).apply();
    }

    @Override
    public boolean isRateShown() {
        return prefs.getBoolean(RATE_SHOWN, false);
    }

    @Override
    public void setRateShown(boolean rateShown) {
        prefs.edit().putBoolean(RATE_SHOWN, rateShown).apply();
    }

    @Override
    public boolean isRated() {
        return prefs.getBoolean(RATED, false);
    }

    @Override
    public void setRated() {
        prefs.edit().putBoolean(RATED, true).apply();
    }

    @Override
    public int getConnectionCount() {
        return prefs.getInt(CONNECTION_COUNT, 0);
    }

    @Override
    public void setConnectionCount(int connectionCount) {
        prefs.edit().putInt(CONNECTION_COUNT, connectionCount).apply();
    }

    @Override
    public boolean getFirstLaunch() {
        // Derived from the stored timestamp. Calling setTimestamp(0) would make this report a
        // first launch again.
        return getTimestamp() == 0;
    }

    @Override
    public long getTimestamp() {
        return prefs.getLong(TIMESTAMP, 0);
    }

    @Override
    public void setTimestamp(long timestamp) {
        prefs.edit().putLong(TIMESTAMP, timestamp).apply();
    }

    @Override
    public String getCurrentServer() {
        return prefs.getString(CURRENT_SERVER, "");
    }

    @Override
    public void setCurrentServer(String serverId) {
        prefs.edit().putString(CURRENT_SERVER, serverId).apply();
    }

    @Override
    public long getEmitTime() {
        return prefs.getLong(EMIT_TIME, 0);
    }

    @Override
    public void setEmitTime(long emitTime) {
        prefs.edit().putLong(EMIT_TIME, emitTime).apply();
    }

    @Override
    public void incrementRetryCount() {
        // Reads the current count, 0 if it was never set, and stores it plus one: unset becomes 1,
        // and 1 becomes 2.
        prefs.edit().putInt(RETRY_COUNT, prefs.getInt(RETRY_COUNT, 0) + 1).apply();
    }
}
