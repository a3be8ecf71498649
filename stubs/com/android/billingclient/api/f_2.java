// Stand-in for Play Billing's Purchase (shrunk name f_2): a purchase's JSON and signature, and a_2, a purchases query result.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class f_2 {

    /** The purchase JSON, the signed data. */
    public final String a;
    /** The signature. */
    public final String b;
    /** The purchase JSON, parsed. */
    public final JSONObject c;

    public f_2(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** The purchase token. */
    public String a() {
        return c.optString("purchaseToken");
    }

    public static final class a_2 {

        public final List<f_2> a;
        public final int b;

        public a_2(int responseCode, List<f_2> purchases) {
            a = purchases;
            b = responseCode;
        }
    }
}
