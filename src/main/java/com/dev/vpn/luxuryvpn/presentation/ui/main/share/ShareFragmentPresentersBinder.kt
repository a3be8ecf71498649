/*
 * Tells the MVP library how to fill ShareFragment.presenter: its single field descriptor creates a
 * new SharePresenter and stores it in the fragment.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.share

import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.dev.vpn.luxuryvpn.presentation.mvp.main.share.SharePresenter

class `ShareFragment$$PresentersBinder` : PresenterBinder<ShareFragment>() {

    override fun getPresenterFields(): List<PresenterField<ShareFragment>> {
        // Sized for its single entry.
        val binders = ArrayList<PresenterField<ShareFragment>>(1)
        binders.add(presenterBinder())
        return binders
    }

    /**
     * Names the fragment field "presenter", uses the LOCAL presenter type, no tag, and
     * SharePresenter as its class.
     */
    inner class presenterBinder : PresenterField<ShareFragment>("presenter", PresenterType.LOCAL, null, SharePresenter::class.java) {

        /**
         * Cast holds because providePresenter always creates a SharePresenter for this binder's field.
         */
        override fun bind(target: ShareFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SharePresenter
        }

        /**
         * Builds a fresh SharePresenter each time the library asks for one.
         */
        override fun providePresenter(delegated: ShareFragment): MvpPresenter<*> {
            return SharePresenter()
        }
    }
}
