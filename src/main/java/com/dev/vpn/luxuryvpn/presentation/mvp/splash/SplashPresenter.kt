/*
 * Splash screen presenter. bindAppData must run first, because it sets the store that skipSplash
 * writes to, and it sends premium users straight to the main activity.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.splash

import com.dev.vpn.luxuryvpn.domain.storage.IAppData
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity

class SplashPresenter : BasePresenter<SplashView>() {
    /**
     * Unset until bindAppData runs; calling skipSplash earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appData: IAppData

    fun bindAppData(appData: IAppData) {
        this.appData = appData
        if (appData.isPremium)
            router.startActivity(MainActivity::class.java, true)
    }

    fun skipSplash() {
        // The skip marks the first-run prompt as passed; the stored data stays.
        appData.isRateShown = true
        router.startActivity(MainActivity::class.java, true)
    }
}
