package com.dev.vpn.luxuryvpn.presentation.ui.main

import com.a.a.a.a_2
import com.a.a.f_2
import com.a.a.i
import com.dev.vpn.luxuryvpn.presentation.mvp.main.MainPresenter

import java.util.ArrayList

class MainActivityPresentersBinder : i<MainActivity>() {

    /**
     * One binder per presenter field; capacity 1 matches the single entry.
     */
    override fun a(): List<a_2<MainActivity>> {
        val presenterBinders = ArrayList<a_2<MainActivity>>(1)
        presenterBinders.add(presenterBinder())
        return presenterBinders
    }

    inner class presenterBinder : a_2<MainActivity>("presenter", MainPresenter::class.java) {
        override fun a(`object`: MainActivity, presenter: f_2) {
            // The cast relies on c creating a MainPresenter for this binder.
            `object`.presenter = presenter as MainPresenter
        }

        override fun c(): f_2 {
            return MainPresenter()
        }
    }
}
