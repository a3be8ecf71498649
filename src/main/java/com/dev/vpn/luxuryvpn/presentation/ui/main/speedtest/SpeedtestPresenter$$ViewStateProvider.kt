/*
 * Builds a new SpeedtestView$$State on every call; MoxyReflector registers it for
 * SpeedtestPresenter.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SpeedtestPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SpeedtestView$$State`()
}
