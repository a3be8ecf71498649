/*
 * Process-wide entry point for subscription purchases: init builds a BillingCore with this
 * manager's purchase listener, and launchPurchase starts a "subs" flow for one sku. Purchase
 * updates come back through that listener to onPurchasesUpdated. When the first purchase passes
 * Security.verifyPurchase, the premium flag is stored, a BillingChanged(true) event is posted and
 * the stored callback receives the product id. init must run before launchPurchase, which
 * otherwise meets a null billingCore.
 */
package com.dev.vpn.luxuryvpn.domain.features.billing;

import android.content.Context;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.dev.vpn.luxuryvpn.data.remote.RemoteRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillingManager {

    private g_2 purchaseListener;
    private static volatile BillingManager instance;
    private BillingCore billingCore;
    private RemoteRepository remoteRepository;

    public BillingManager() {
        // The listener is created once here, so every BillingCore that init builds reports to this
        // same instance.
        purchaseListener = (responseCode, purchases) -> onPurchasesUpdated(responseCode, purchases);
    }

    public static BillingManager getInstance() {
        BillingManager localInstance = instance;
        if (localInstance == null) {
            synchronized (BillingManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new BillingManager();
                }
            }
        }
        return localInstance;
    }


    public final void init(Context context){
        billingCore = new BillingCore(context, purchaseListener);
        remoteRepository = new RemoteRepository(context);
    }

    /**
     * The callback is stored before the billingClient.a() check, so when that check returns false
     * the flow is skipped silently, yet later updates still reach this caller.
     */
    public final void launchPurchase(BillingCallback callback, String sku){
        e_2.a_2 builder = new e_2.a_2((byte) 0);
        if (builder.c != null) {
            throw new RuntimeException("Sku details already set");
        }
        builder.a = sku;
        if (builder.c != null) {
            throw new RuntimeException("Sku details already set");
        }
        builder.b = "subs";
        // Every builder field is copied, so the fields left unset keep the builder's initial
        // values.
        e_2 params = new e_2();
        params.a = builder.a;
        params.b = builder.b;
        params.c = builder.c;
        params.d = builder.d;
        params.e = builder.e;
        params.f = builder.f;
        params.g = builder.g;
        billingCore.callback = callback;
        if (billingCore.billingClient.a()) {
            billingCore.billingClient.a(callback.getActivity(), params);
        }
    }

    private void onPurchasesUpdated(int responseCode, List purchases){
        // A non-zero code, a null list or an empty list leaves state unchanged; only the first
        // entry of a list is checked.
        if (responseCode == 0 && purchases != null){
            if(purchases.size() != 0) {
                f_2 purchase = (f_2) purchases.get(0);
                if(Security.verifyPurchase(purchase)){
                    purchase.a();
                    String productId = purchase.c.optString("productId");
                    billingCore.appData.setPremium(true);
                    EventBus.getDefault().post(new BillingChanged(true));

                    //check is BillingManager has assigned callback
                    if(billingCore.callback != null) {
                        billingCore.callback.onBillingError(productId);
                    }
                }
            }
        }
    }
}
