// Stand-in for com.signallab.lib.model.VpnConfig: the connection settings handed to the VPN service.
package com.signallab.lib.model;

public class VpnConfig {
    public final Object server;
    public final Object config;
    public final Long endTime;
    public final Long packageName;

    public VpnConfig(Object server, Object config, Long endTime, Long packageName) {
        this.server = server;
        this.config = config;
        this.endTime = endTime;
        this.packageName = packageName;
    }
}
