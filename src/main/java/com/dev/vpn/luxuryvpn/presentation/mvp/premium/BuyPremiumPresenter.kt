/*
 * Presenter for the premium purchase screen. It navigates back or to the main activity through the
 * base presenter's router, and its companion hands purchases to the shared billing manager.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.premium

import com.dev.vpn.luxuryvpn.domain.features.billing.BillingCallback
import com.dev.vpn.luxuryvpn.domain.features.billing.BillingManager
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity

class BuyPremiumPresenter : BasePresenter<BuyPremiumView>() {

    companion object {
        /**
         * Static, so no presenter instance is needed; the callback and sku go to the billing
         * manager unchanged.
         */
        fun purchasePremium(callback: BillingCallback, sku: String) {
            BillingManager.getInstance().launchPurchase(callback, sku)
        }
    }

    fun goBack() {
        router.back()
    }

    fun openMainScreen() {
        router.startActivity(MainActivity::class.java, true)
    }
}
