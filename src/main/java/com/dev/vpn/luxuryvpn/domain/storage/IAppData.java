package com.dev.vpn.luxuryvpn.domain.storage;

/**
 * The app's stored settings and counters.
 */
public interface IAppData {

    String getToken();

    void setToken(String token);

    boolean isPremium();

    void setPremium(boolean premium);

    /** Whether the user is past the first-run prompt. */
    boolean isRateShown();

    void setRateShown(boolean rateShown);

    boolean isRated();

    /**
     * One-way: no call clears the rated flag.
     */
    void setRated();

    /** Connections counted for the rating prompt. */
    int getConnectionCount();

    void setConnectionCount(int connectionCount);

    /** True until the speed-test server list has been loaded once. */
    boolean getFirstLaunch();

    /** When the speed-test server list was loaded. */
    long getTimestamp();

    void setTimestamp(long timestamp);

    String getCurrentServer();

    /**
     * AppData reads back an empty string, not null, while no server id is stored.
     */
    void setCurrentServer(String serverId);

    long getEmitTime();

    void setEmitTime(long emitTime);

    void incrementRetryCount();
}
