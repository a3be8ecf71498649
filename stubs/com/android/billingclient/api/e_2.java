// Stand-in for Play Billing's BillingFlowParams (shrunk name e_2): the purchase flow's parameters, and their builder a_2.
package com.android.billingclient.api;

public class e_2 {

    /** Sku. */
    public String a;
    /** Sku type. */
    public String b;
    /** Further options; nothing here sets them. */
    public Object c, d, e, f, g;

    public static final class a_2 {

        public String a;
        public String b;
        public Object c, d, e, f, g;

        public a_2(byte unused) {
        }
    }
}
