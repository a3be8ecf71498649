/*
 * Holds an enum of VPN connection states, running from loading the config to connected.
 */
package com.dev.vpn.luxuryvpn.domain.features.vpn

class VpnState {
    enum class State {
        LoadConfig,
        LoadConfigError,
        Disabled,
        Connecting,
        Connected,
    }
}
