/*
 * Supplies the premium presenter's view state, building a new state object on every getViewState
 * call.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.premium

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider

class `BuyPremiumPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> {
        return `BuyPremiumView$$State`()
    }

}
