/*
 * Describes MainActivity's one presenter field to the arellomobile MVP binding: a local
 * MainPresenter that the binder creates on request and writes into the activity's presenter
 * property.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main

import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.dev.vpn.luxuryvpn.presentation.mvp.main.MainPresenter

import java.util.ArrayList

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

    override fun getPresenterFields(): List<PresenterField<MainActivity>> {
        val presenterBinders = ArrayList<PresenterField<MainActivity>>(1)
        presenterBinders.add(presenterBinder())
        return presenterBinders
    }

    /**
     * The field name "presenter", the LOCAL type, the null tag and the MainPresenter class
     * describe the single presenter; each providePresenter call returns a new instance.
     */
    inner class presenterBinder : PresenterField<MainActivity>("presenter", PresenterType.LOCAL, null, MainPresenter::class.java) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // The cast relies on providePresenter creating a MainPresenter for this binder.
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(delegated: MainActivity): MvpPresenter<*> {
            return MainPresenter()
        }
    }
}
