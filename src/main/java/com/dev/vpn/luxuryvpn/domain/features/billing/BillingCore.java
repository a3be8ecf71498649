/*
 * Builds the billing client in the constructor and, when the connection callback reports code 0,
 * reads the "subs" purchases to set the stored premium flag and post a BillingChanged event.
 * BillingManager creates it with its purchase listener and then reads billingClient, appData and
 * callback directly.
 */
package com.dev.vpn.luxuryvpn.domain.features.billing;

import android.content.Context;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.dev.vpn.luxuryvpn.data.storage.AppData;
import com.dev.vpn.luxuryvpn.domain.storage.IAppData;

public class BillingCore {

    IAppData appData;
    b_2 billingClient;
    //bind in Manager
    BillingCallback callback;

    BillingCore(Context context, g_2 purchaseListener){

        appData = AppData.getInstance(context);
        //load and init BillingClient library

        b_2.a_2 builder = new b_2.a_2(context, (byte) 0);
        builder.b = purchaseListener;
        // These checks throw before the client is built, so a null context or a null listener
        // fails at construction.
        if (builder.a == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        billingClient = new c_2(builder.a, builder.b);

        billingClient.a(new d_2() {

            @Override
            public final void a(int responseCode) {
                // A non-zero code at either step changes nothing, so the stored premium flag keeps
                // its earlier value.
                if (responseCode == 0) {
                    f_2.a_2 subsResult = billingClient.a("subs");
                    if (subsResult.b == 0) {
                        // A non-empty subscription list counts as subscribed, and this value is
                        // stored through setPremium.
                        boolean success = !subsResult.a.isEmpty();
                        appData.setPremium(success);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BillingChanged(success));
                    }
                }
            }
        });
    }
}
