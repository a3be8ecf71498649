/*
 * Returns a new ShareView$$State each time a view state is requested.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main.share

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SharePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ShareView$$State`()
}
