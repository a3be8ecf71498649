/*
 * Connects VpnFragment to the Moxy MVP library's presenter handling. It declares one presenter
 * field named "presenter" with LOCAL type and no tag. It creates a new VpnPresenter and writes it
 * into the fragment's lateinit field.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.vpn

import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn.VpnPresenter

class `VpnFragment$$PresentersBinder` : PresenterBinder<VpnFragment>() {

    /**
     * Holds exactly one field, sized to match.
     */
    override fun getPresenterFields(): MutableList<PresenterField<VpnFragment>> = object : ArrayList<PresenterField<VpnFragment>>(1) {
        init {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : PresenterField<VpnFragment>("presenter", PresenterType.LOCAL, null, VpnPresenter::class.java) {
        /**
         * The fragment argument is ignored, and a fresh VpnPresenter is returned on each call.
         */
        override fun providePresenter(delegated: VpnFragment): MvpPresenter<*> {
            return VpnPresenter()
        }

        override fun bind(target: VpnFragment, presenter: MvpPresenter<*>) {
            // The cast holds for presenters built by providePresenter, which only makes
            // VpnPresenter.
            target.presenter = presenter as VpnPresenter
        }
    }
}
