/*
 * Tells Moxy how to fill SplashActivity's presenter field. There is a single field, of LOCAL type,
 * created with SplashPresenter() and assigned through bind. MoxyReflector maps SplashActivity to
 * this binder, and BaseActivity's delegate onCreate runs it.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.splash

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dev.vpn.luxuryvpn.presentation.mvp.splash.SplashPresenter

class `SplashActivity$$PresentersBinder` : PresenterBinder<SplashActivity>() {

    override fun getPresenterFields(): List<PresenterField<SplashActivity>> {
        // The capacity of 1 matches the single presenter field.
        val binders = ArrayList<PresenterField<SplashActivity>>(1)
        binders.add(presenterBinder())
        return binders
    }

    inner class presenterBinder : PresenterField<SplashActivity>("presenter", PresenterType.LOCAL, null, SplashPresenter::class.java) {

        override fun bind(target: SplashActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below always returns a SplashPresenter.
            target.presenter = presenter as SplashPresenter
        }

        override fun providePresenter(delegated: SplashActivity): MvpPresenter<*> {
            return SplashPresenter()
        }
    }
}
