/*
 * Holds an Android context and, in its companion, exposes a fixed ad unit ID and a hook that
 * reports interstitial requests to AppAnalytics.
 */
package com.dev.vpn.luxuryvpn.domain.features.ads

import android.content.Context
import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics

class PlacementsStorage(context: Context) {

    @JvmField val context: Context = context

    companion object {
        val adUnitId: String
            get()  {
                return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            }

        /** Each interstitial request is logged like the interstitial's other ad events. */
        @JvmStatic
        fun onInterstitialRequested() {
            // Sends an empty message. AppAnalytics.init must have run before this call, because
            // logEvent dereferences its context with !! and throws otherwise.
            AppAnalytics.trackAdEvent("admob_inter", "requested", "")
        }
    }
}
