package com.dev.vpn.luxuryvpn.presentation.ui.premium

import com.a.a.a.a_2
import com.a.a.f_2
import com.a.a.i
import com.dev.vpn.luxuryvpn.presentation.mvp.premium.BuyPremiumPresenter

/**
 * Binds the screen's presenter field by its name "presenter".
 */
open class `BuyPremiumActivity$$PresentersBinder` : i<BuyPremiumActivity>() {
    final override fun a(): List<a_2<BuyPremiumActivity>> {
        val binders: MutableList<a_2<BuyPremiumActivity>> =
            ArrayList<a_2<BuyPremiumActivity>>(1)
        binders.add(presenterBinder())
        return binders
    }

    open inner class presenterBinder : a_2<BuyPremiumActivity>("presenter", BuyPremiumPresenter::class.java) {
        /**
         * The cast holds only because c creates a BuyPremiumPresenter for this binder.
         */
        final override fun a(target: BuyPremiumActivity, presenter: f_2) {
            target.presenter = presenter as BuyPremiumPresenter
        }

        final override fun c(): f_2 {
            return BuyPremiumPresenter()
        }
    }
}
