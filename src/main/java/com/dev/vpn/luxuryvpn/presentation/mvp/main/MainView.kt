/*
 * The main screen's view contract; Moxy replays these calls through MainView$$State.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main

import com.arellomobile.mvp.MvpView

interface MainView : MvpView {
    fun initScreen(premium: Boolean)

    fun showRateDialog()

    fun onPremiumChanged(premium: Boolean)
}
