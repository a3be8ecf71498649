// Stand-in for Play Billing's BillingClient (shrunk name b_2): the client the app talks to, and its builder a_2.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class b_2 {

    /** Starts the connection; the listener hears the setup response code. */
    public abstract void a(d_2 listener);

    /** Whether the client is set up. */
    public abstract boolean a();

    /** The purchases of this sku type. */
    public abstract f_2.a_2 a(String skuType);

    /** Launches a purchase flow; its end goes to the purchases listener. */
    public abstract void a(Activity activity, e_2 params);

    public static final class a_2 {

        public Context a;
        public g_2 b;

        public a_2(Context context, byte unused) {
            a = context;
        }
    }
}
