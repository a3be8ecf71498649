package com.dev.vpn.luxuryvpn.presentation.ui.main.help

import com.a.a.a.a_2
import com.a.a.f_2
import com.a.a.i

class `HelpFragment$$PresentersBinder` : i<HelpFragment>() {

    /**
     * Lists one binder per presenter field, so the capacity of one matches the single presenter
     * field.
     */
    override fun a(): List<a_2<HelpFragment>> {
        val binders = ArrayList<a_2<HelpFragment>>(1)
        binders.add(presenterBinder())
        return binders
    }

    inner class presenterBinder : a_2<HelpFragment>("presenter", HelpPresenter::class.java) {

        override fun a(target: HelpFragment, presenter: f_2<*>) {
            // The cast holds because c() always creates a HelpPresenter for this field.
            target.presenter = presenter as HelpPresenter
        }

        override fun c(): f_2<*> {
            return HelpPresenter()
        }
    }
}
