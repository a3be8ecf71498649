// Stand-in for Play Billing's BillingClientStateListener (shrunk name d_2): hears the setup result.
package com.android.billingclient.api;

public interface d_2 {

    void a(int responseCode);
}
