/*
 * Declares the VPN screen's callbacks and a view state that records each call as a ViewCommand in
 * mViewCommands and forwards it to the attached views. Each command keeps the call's argument and
 * replays it on a view through apply, and its strategy class decides how the record keeps it. Five
 * commands use AddToEndSingleStrategy, which in Moxy keeps only the newest command with the same
 * tag. showServersList uses OneExecutionStateStrategy, meant for a call that is made once and not
 * replayed.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState

interface VpnView : MvpView {

    fun onVpnStateChanged(state: VpnState.State)

    fun onPremiumChanged(isPremium: Boolean)

    fun onVpnConnectionError()

    fun onServerChanged(server: Server)

    fun showServersList()

    fun onShowBanner(bannerId: String)
}

/**
 * Each method here follows one pattern: build a command, pass it to beforeApply, then call the
 * views in mViews, then pass the same command to afterApply.
 */
class `VpnView$$State` : MvpViewState<VpnView>(), VpnView {

    override fun onVpnStateChanged(state: VpnState.State) {
        val onVpnStateChangedCommand = OnVpnStateChangedCommand(state)
        // The command goes to beforeApply before the views check, so it is recorded even when the
        // views are not called.
        mViewCommands.beforeApply(onVpnStateChangedCommand)
        // This early return also skips afterApply, so afterApply runs only when at least one view
        // was called.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Views are called in mViews order, each with the same state.
        mViews.forEach { view ->
            view.onVpnStateChanged(state)
        }

        // afterApply gets the command only after every view in mViews has been called with it.
        mViewCommands.afterApply(onVpnStateChangedCommand)
    }

    override fun onPremiumChanged(isPremium: Boolean) {
        // The Boolean is captured in the command, so a replay hands a later view the last value
        // passed here.
        val onPremiumChangedCommand = OnPremiumChangedCommand(isPremium)
        mViewCommands.beforeApply(onPremiumChangedCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { view ->
            view.onPremiumChanged(isPremium)
        }

        mViewCommands.afterApply(onPremiumChangedCommand)
    }

    override fun onVpnConnectionError() {
        // The command carries no data, so a replay just repeats the call.
        val onVpnConnectionErrorCommand = OnVpnConnectionErrorCommand()
        mViewCommands.beforeApply(onVpnConnectionErrorCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { view ->
            view.onVpnConnectionError()
        }

        mViewCommands.afterApply(onVpnConnectionErrorCommand)
    }

    override fun onServerChanged(server: Server) {
        // The command keeps a reference to this Server, not a copy.
        val onServerChangedCommand = OnServerChangedCommand(server)
        mViewCommands.beforeApply(onServerChangedCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { view ->
            view.onServerChanged(server)
        }

        mViewCommands.afterApply(onServerChangedCommand)
    }

    override fun showServersList() {
        val showServersListCommand = ShowServersListCommand()
        mViewCommands.beforeApply(showServersListCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { view ->
            view.showServersList()
        }

        mViewCommands.afterApply(showServersListCommand)
    }

    override fun onShowBanner(bannerId: String) {
        val onShowBannerCommand = OnShowBannerCommand(bannerId)
        mViewCommands.beforeApply(onShowBannerCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach { view ->
            view.onShowBanner(bannerId)
        }

        mViewCommands.afterApply(onShowBannerCommand)
    }

    /**
     * The tag string is what AddToEndSingleStrategy matches on. Example: Disabled then Connected
     * leaves only the Connected command, so a view attached later gets just Connected.
     */
    inner class OnVpnStateChangedCommand(val state: VpnState.State) : ViewCommand<VpnView>("onVpnStateChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VpnView) {
            view.onVpnStateChanged(state)
        }
    }

    /**
     * Holds the isPremium value under the name premium; apply passes it back unchanged.
     */
    inner class OnPremiumChangedCommand(val premium: Boolean) : ViewCommand<VpnView>("onPremiumChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VpnView) {
            view.onPremiumChanged(premium)
        }
    }

    inner class OnVpnConnectionErrorCommand : ViewCommand<VpnView>("onVpnConnectionError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VpnView) {
            view.onVpnConnectionError()
        }
    }

    /**
     * Replays the stored Server on whatever view it is applied to.
     */
    inner class OnServerChangedCommand(val server: Server) : ViewCommand<VpnView>("onServerChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VpnView) {
            view.onServerChanged(server)
        }
    }

    /**
     * Unlike every other command here, this one passes OneExecutionStateStrategy instead of
     * AddToEndSingleStrategy.
     */
    inner class ShowServersListCommand : ViewCommand<VpnView>("showServersList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VpnView) {
            view.showServersList()
        }
    }

    /**
     * The bannerId from onShowBanner is kept here as text and handed back as the banner id on
     * replay.
     */
    inner class OnShowBannerCommand(val text: String) : ViewCommand<VpnView>("onShowBanner", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VpnView) {
            view.onShowBanner(text)
        }
    }
}
