package com.dev.vpn.luxuryvpn.domain.features.vpn;

/**
 * Marker interface for VPN agents.
 */
public interface IVpnAgent {
}
