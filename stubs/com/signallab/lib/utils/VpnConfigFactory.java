// Stand-in for com.signallab.lib.utils.VpnConfigFactory: builds a VpnConfig from a server and the loaded config.
package com.signallab.lib.utils;

import com.signallab.lib.model.VpnConfig;

public class VpnConfigFactory {
    public static final VpnConfigFactory INSTANCE = new VpnConfigFactory();

    public VpnConfig createConfig(Object server, Object config, Long endTime, Long packageName) {
        return new VpnConfig(server, config, endTime, packageName);
    }
}
