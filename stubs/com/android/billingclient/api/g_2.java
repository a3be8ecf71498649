// Stand-in for Play Billing's PurchasesUpdatedListener (shrunk name g_2): hears a purchase flow's result.
package com.android.billingclient.api;

import java.util.List;

public interface g_2 {

    void a(int responseCode, List<f_2> purchases);
}
