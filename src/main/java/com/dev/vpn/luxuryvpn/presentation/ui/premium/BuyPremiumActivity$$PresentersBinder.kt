/*
 * Supplies the MVP library with the one presenter field of BuyPremiumActivity. getPresenterFields
 * returns a single descriptor for the field named presenter. That descriptor's providePresenter
 * creates a BuyPremiumPresenter, and its bind stores the presenter in the activity.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.premium

import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.dev.vpn.luxuryvpn.presentation.mvp.premium.BuyPremiumPresenter

open class `BuyPremiumActivity$$PresentersBinder` : PresenterBinder<BuyPremiumActivity>() {
    final override fun getPresenterFields(): List<PresenterField<BuyPremiumActivity>> {
        val binders: MutableList<PresenterField<BuyPremiumActivity>> =
            ArrayList<PresenterField<BuyPremiumActivity>>(1)
        binders.add(presenterBinder())
        return binders
    }

    open inner class presenterBinder : PresenterField<BuyPremiumActivity>("presenter", PresenterType.LOCAL, null, BuyPremiumPresenter::class.java) {
        /**
         * The cast holds only because providePresenter creates a BuyPremiumPresenter for this binder.
         */
        final override fun bind(target: BuyPremiumActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BuyPremiumPresenter
        }

        /**
         * Builds a fresh presenter on every call; the activity argument is not used.
         */
        final override fun providePresenter(delegated: BuyPremiumActivity): MvpPresenter<*> {
            return BuyPremiumPresenter()
        }
    }
}
