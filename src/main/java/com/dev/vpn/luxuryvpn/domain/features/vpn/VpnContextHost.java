/*
 * Wraps the Fragment driving VPN actions; context is captured once at construction, and activity
 * is left for callers to set.
 */
package com.dev.vpn.luxuryvpn.domain.features.vpn;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class VpnContextHost {
    public Activity activity;
    public Fragment fragment;
    public Context context;

    public VpnContextHost(final Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }
}
