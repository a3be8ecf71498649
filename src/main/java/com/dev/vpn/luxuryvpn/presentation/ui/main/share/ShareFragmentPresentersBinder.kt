package com.dev.vpn.luxuryvpn.presentation.ui.main.share

import com.a.a.a.a_2
import com.a.a.f_2
import com.a.a.i
import com.dev.vpn.luxuryvpn.presentation.mvp.main.share.SharePresenter

class `ShareFragment$$PresentersBinder` : i<ShareFragment>() {

    override fun a(): List<a_2<ShareFragment>> {
        val binders = ArrayList<a_2<ShareFragment>>(1)
        binders.add(presenterBinder())
        return binders
    }

    inner class presenterBinder : a_2<ShareFragment>("presenter", SharePresenter::class.java) {

        /**
         * Cast holds because c() always creates a SharePresenter for this binder's field.
         */
        override fun a(target: ShareFragment, presenter: f_2<*>) {
            target.presenter = presenter as SharePresenter
        }

        /**
         * Makes a fresh SharePresenter whenever the binder is asked for one; it keeps no instance.
         */
        override fun c(): f_2<*> {
            return SharePresenter()
        }
    }
}
