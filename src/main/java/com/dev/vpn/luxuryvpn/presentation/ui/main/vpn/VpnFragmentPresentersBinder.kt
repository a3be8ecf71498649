package com.dev.vpn.luxuryvpn.presentation.ui.main.vpn

import com.a.a.a.a_2
import com.a.a.f_2
import com.a.a.i
import com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn.VpnPresenter

/**
 * Creates a VpnPresenter and assigns it to VpnFragment.presenter.
 */
class `VpnFragment$$PresentersBinder` : i<VpnFragment>() {

    override fun a(): MutableList<a_2<VpnFragment>> = object : ArrayList<a_2<VpnFragment>>(1) {
        init {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : a_2<VpnFragment>("presenter", VpnPresenter::class.java) {
        override fun c(): f_2 {
            return VpnPresenter()
        }

        override fun a(target: VpnFragment?, presenter: f_2?) {
            (target as VpnFragment).presenter = presenter as VpnPresenter
        }
    }
}
