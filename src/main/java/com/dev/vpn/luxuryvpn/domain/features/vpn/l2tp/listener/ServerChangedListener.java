package com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.listener;

import com.dev.vpn.luxuryvpn.data.model.ConfigResponse;
import com.dev.vpn.luxuryvpn.data.model.Server;

/**
 * Receives the server to connect through together with the loaded config.
 */
public interface ServerChangedListener {
    /**
     * LoadConfig passes config.endTime as endTime, null packageName and false isService.
     */
    void onServerChanged(Server server, ConfigResponse config, Long endTime, Long packageName, boolean isService);
}
