/*
 * Callback pair through which a VPN agent reports the selected server and each state change,
 * flagged when transitional.
 */
package com.dev.vpn.luxuryvpn.domain.features.vpn;

import com.dev.vpn.luxuryvpn.data.model.Server;

public interface VpnStateObserver {
    void onServerChanged(final Server server);        // Server change
    void onStateChanged(final VpnState.State state, final boolean isTransitional);     // State change
}
