package com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn

import com.a.a.b.a.c_2
import com.a.a.b.a_2
import com.a.a.b.b_2
import com.a.a.h
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState

interface VpnView : h {

    fun onVpnStateChanged(state: VpnState.State)

    fun onPremiumChanged(isPremium: Boolean)

    fun onVpnConnectionError()

    fun onServerChanged(server: Server)

    fun showServersList()

    fun onShowBanner(bannerId: String)
}

/**
 * Each method here follows one pattern: build a command, pass it to a.a, then call the views in b,
 * then pass the same command to a.b.
 */
class `VpnView$$State` : a_2<VpnView>(), VpnView {

    override fun onVpnStateChanged(state: VpnState.State) {
        val onVpnStateChangedCommand = OnVpnStateChangedCommand(state)
        // The command goes to a.a before the a() check, so it is recorded even when the views are
        // not called.
        a.a(onVpnStateChangedCommand)
        if (a()) {
            return
        }

        b.forEach { view ->
            view.onVpnStateChanged(state)
        }

        // a.b gets the command only after every view in b has been called with it.
        a.b(onVpnStateChangedCommand)
    }

    override fun onPremiumChanged(isPremium: Boolean) {
        val onPremiumChangedCommand = OnPremiumChangedCommand(isPremium)
        a.a(onPremiumChangedCommand)
        if (a()) {
            return
        }

        b.forEach { view ->
            view.onPremiumChanged(isPremium)
        }

        a.b(onPremiumChangedCommand)
    }

    override fun onVpnConnectionError() {
        val onVpnConnectionErrorCommand = OnVpnConnectionErrorCommand()
        a.a(onVpnConnectionErrorCommand)
        if (a()) {
            return
        }

        b.forEach { view ->
            view.onVpnConnectionError()
        }

        a.b(onVpnConnectionErrorCommand)
    }

    override fun onServerChanged(server: Server) {
        val onServerChangedCommand = OnServerChangedCommand(server)
        a.a(onServerChangedCommand)
        if (a()) {
            return
        }

        b.forEach { view ->
            view.onServerChanged(server)
        }

        a.b(onServerChangedCommand)
    }

    override fun showServersList() {
        val showServersListCommand = ShowServersListCommand()
        a.a(showServersListCommand)
        if (a()) {
            return
        }

        b.forEach { view ->
            view.showServersList()
        }

        a.b(showServersListCommand)
    }

    override fun onShowBanner(bannerId: String) {
        val onShowBannerCommand = OnShowBannerCommand(bannerId)
        a.a(onShowBannerCommand)
        if (a()) {
            return
        }

        b.forEach { view ->
            view.onShowBanner(bannerId)
        }

        a.b(onShowBannerCommand)
    }

    /**
     * The command keeps its argument, so running it later calls the view with the same value.
     */
    inner class OnVpnStateChangedCommand(val state: VpnState.State) : b_2<VpnView>("onVpnStateChanged", com.a.a.b.a.a_2::class.java) {
        override fun a(view: VpnView) {
            view.onVpnStateChanged(state)
        }
    }

    inner class OnPremiumChangedCommand(val premium: Boolean) : b_2<VpnView>("onPremiumChanged", com.a.a.b.a.a_2::class.java) {
        override fun a(view: VpnView) {
            view.onPremiumChanged(premium)
        }
    }

    inner class OnVpnConnectionErrorCommand : b_2<VpnView>("onVpnConnectionError", com.a.a.b.a.a_2::class.java) {
        override fun a(view: VpnView) {
            view.onVpnConnectionError()
        }
    }

    inner class OnServerChangedCommand(val server: Server) : b_2<VpnView>("onServerChanged", com.a.a.b.a.a_2::class.java) {
        override fun a(view: VpnView) {
            view.onServerChanged(server)
        }
    }

    /**
     * Unlike every other command here, this one passes c_2 instead of com.a.a.b.a.a_2.
     */
    inner class ShowServersListCommand : b_2<VpnView>("showServersList", c_2::class.java) {
        override fun a(view: VpnView) {
            view.showServersList()
        }
    }

    inner class OnShowBannerCommand(val text: String) : b_2<VpnView>("onShowBanner", com.a.a.b.a.a_2::class.java) {
        override fun a(view: VpnView) {
            view.onShowBanner(text)
        }
    }
}
