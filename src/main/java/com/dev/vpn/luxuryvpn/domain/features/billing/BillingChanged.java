/*
 * Event posted on the EventBus that carries whether the user now counts as subscribed.
 */
package com.dev.vpn.luxuryvpn.domain.features.billing;

public class BillingChanged {
    private boolean subscribed;

    BillingChanged(boolean subscribed){
        this.subscribed = subscribed;
    }

    public final boolean isSubscribed(){
        return this.subscribed;
    }
}
