/*
 * Drives the main screen. checkAppData either sends the user to the splash screen or sets up the
 * screen, the rating prompt and premium updates. After setup, BillingChanged events pass the
 * premium state to the view, and onDestroy undoes the event registration and releases ads.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main

import com.dev.vpn.luxuryvpn.domain.features.ads.AdStorage
import com.dev.vpn.luxuryvpn.domain.features.billing.BillingChanged
import com.dev.vpn.luxuryvpn.domain.features.rating.RatingManager
import com.dev.vpn.luxuryvpn.domain.storage.IAppData
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.ui.premium.BuyPremiumActivity
import com.dev.vpn.luxuryvpn.presentation.ui.splash.SplashActivity
import com.dev.vpn.luxuryvpn.presentation.utils.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainPresenter : BasePresenter<MainView>() {
    private val ratingDialogListener = object : RatingManager.RatingDialogListener {
        override fun onRatingNeeded() {
            viewState.showRateDialog()
        }
    }

    fun checkAppData(appData: IAppData) {
        // A user who has neither seen the rating nor bought premium goes to SplashActivity, and
        // none of the setup below runs.
        if (!appData.isRateShown && !appData.isPremium) {
            router.startActivity(SplashActivity::class.java, true)
            return
        }

        viewState.initScreen(appData.isPremium)

        RatingManager.getInstance().setListener(ratingDialogListener)

        // premium changed
        EventBusCompat.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BillingChanged) {
        viewState.onPremiumChanged(event.isSubscribed)
    }

    override fun onDestroy() {
        // Unregistering stops the bus from delivering BillingChanged to a destroyed presenter.
        EventBusCompat.unregister(this)
        AdStorage.getInstance().release()
        super.onDestroy()
    }

    fun openBuyPremium() {
        router.startActivity(BuyPremiumActivity::class.java)
    }
}
