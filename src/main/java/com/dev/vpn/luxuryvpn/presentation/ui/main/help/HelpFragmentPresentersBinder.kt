/*
 * Tells the MVP library how to fill HelpFragment.presenter: getPresenterFields returns one field
 * descriptor, whose providePresenter builds a new HelpPresenter and whose bind then stores it in
 * the fragment.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.help

import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder

class `HelpFragment$$PresentersBinder` : PresenterBinder<HelpFragment>() {

    override fun getPresenterFields(): List<PresenterField<HelpFragment>> {
        val binders = ArrayList<PresenterField<HelpFragment>>(1)
        binders.add(presenterBinder())
        return binders
    }

    /**
     * Describes the field named "presenter" with the LOCAL presenter type, no tag and
     * HelpPresenter as its class.
     */
    inner class presenterBinder : PresenterField<HelpFragment>("presenter", PresenterType.LOCAL, null, HelpPresenter::class.java) {

        override fun bind(target: HelpFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter always creates a HelpPresenter for this field.
            target.presenter = presenter as HelpPresenter
        }

        override fun providePresenter(delegated: HelpFragment): MvpPresenter<*> {
            return HelpPresenter()
        }
    }
}
