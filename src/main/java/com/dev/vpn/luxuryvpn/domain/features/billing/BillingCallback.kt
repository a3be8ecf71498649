/*
 * Contract for a billing caller: it supplies its Activity and receives billing error messages.
 */
package com.dev.vpn.luxuryvpn.domain.features.billing

import android.app.Activity

interface BillingCallback {

    fun getActivity(): Activity

    fun onBillingError(message: String)
}
