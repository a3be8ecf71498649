package com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp;

import androidx.fragment.app.Fragment;

import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnContextHost;

/**
 * Creates a VpnAgent bound to the given fragment.
 */
public class VpnAgentFactory {
    /**
     * The host has only a fragment, so permission requests go through
     * fragment.startActivityForResult.
     */
    public static VpnAgent create(Fragment fragment) {
        VpnContextHost contextHost = new VpnContextHost(fragment);
        return new VpnAgent(contextHost);
    }
}
