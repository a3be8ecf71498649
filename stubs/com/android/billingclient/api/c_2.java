// Stand-in for Play Billing's client (shrunk name c_2): sets up at once and answers unpaid.
// Test hook: deliverTestPurchase(f_2) hands a purchase to the purchases listener; only tests call it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

public class c_2 extends b_2 {

    private static c_2 last;
    /** The sku of the last purchase flow launched; read by tests. */
    public static String lastSku;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final g_2 listener;
    private boolean ready;

    public c_2(Context context, g_2 listener) {
        this.listener = listener;
        last = this;
    }

    @Override
    public void a(d_2 setupListener) {
        main.post(() -> {
            ready = true;
            setupListener.a(0);
        });
    }

    @Override
    public boolean a() {
        return ready;
    }

    @Override
    public f_2.a_2 a(String skuType) {
        // Every sku type gives response 0 and no purchases here. Play Billing returns the user's
        // owned purchases.
        return new f_2.a_2(0, new ArrayList<>());
    }

    /** No purchase is made: the listener hears a user cancel (1) with no purchases. */
    @Override
    public void a(Activity activity, e_2 params) {
        lastSku = params.a;
        main.post(() -> listener.a(1, null));
    }

    /** Test hook: the last made client's listener hears this purchase with response code 0. */
    public static void deliverTestPurchase(f_2 purchase) {
        last.listener.a(0, Collections.singletonList(purchase));
    }
}
