/*
 * Drives the VPN screen by linking a view state to a VPN agent, a config loader, ad storage and an
 * event bus. inject must run first: it fills the lateinit fields, makes the agent the loader's
 * listener, registers for billing events and gives the agent the StateObserver, while onDestroy
 * undoes this. Agent state flows in through StateObserver to the notification, the view and the
 * rating manager. Requested states flow out through applyState, which may show an interstitial
 * before calling the agent.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.domain.features.ads.AdStorage
import com.dev.vpn.luxuryvpn.domain.features.billing.BillingChanged
import com.dev.vpn.luxuryvpn.domain.features.rating.RatingManager
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnStateObserver
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.VpnAgent
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.VpnNotificationManager
import com.dev.vpn.luxuryvpn.domain.interactor.LoadConfig
import com.dev.vpn.luxuryvpn.domain.storage.IAppData
import com.dev.vpn.luxuryvpn.domain.storage.IServersStorage
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.utils.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VpnPresenter : BasePresenter<VpnView>() {

    /**
     * Set only by inject; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var vpnAgent: VpnAgent
    lateinit var loadConfigUseCase: LoadConfig
    lateinit var serversStorage: IServersStorage

    /**
     * Stops the banner whenever asked to show one; a call with false does nothing.
     */
    private val showBannerListener: AdStorage.ShowBannerListener = object : AdStorage.ShowBannerListener {
        override fun onShowBanner(show: Boolean) {
            if (show) AdStorage.getInstance().stopBanner()
        }
    }
    private val stateObserver: StateObserver = StateObserver(this)
    private lateinit var appData: IAppData

    /**
     * The agent reports its first state as soon as it gets the observer; the config load hands
     * the loaded server to the agent.
     */
    fun inject(appData: IAppData, agent: VpnAgent, localRepository: IServersStorage, loadConfig: LoadConfig) {
        this.appData = appData
        vpnAgent = agent
        serversStorage = localRepository
        loadConfigUseCase = loadConfig
        loadConfig.listener = agent
        EventBusCompat.register(this)
        // Set after every field is assigned, since a state report reaches onStateChanged, which
        // reads serversStorage and may use loadConfigUseCase.
        agent.setObserver(stateObserver)
        AdStorage.getInstance().setShowBannerListener(showBannerListener)
    }

    fun showServersList() {
        viewState.showServersList()
    }

    /**
     * Given, the start runs again and connects; refused, the state stays Disabled.
     */
    fun onAuthActivityResult(granted: Boolean) {
        if (granted) vpnAgent.handleState(VpnState.State.Disabled)
    }

    /**
     * The agent restarts the tunnel with the new server when connected.
     */
    fun applyChangeServer(server: Server) {
        serversStorage.selectedServer = server
        appData.currentServer = server.name
        // config may be null, and the safe call then passes null for endTime too.
        val config = loadConfigUseCase.config
        vpnAgent.onServerChanged(server, config, config?.endTime, null, false)
    }

    class StateObserver(private val presenter: VpnPresenter) : VpnStateObserver {

        override fun onStateChanged(state: VpnState.State, forced: Boolean) {
            // LoadConfig starts the config load before the notification and the view see the
            // state.
            if (state === VpnState.State.LoadConfig) presenter.syncLoadConfig()
            VpnNotificationManager.getInstance().onStateChanged(state, presenter.serversStorage.selectedServer)
            // Only the view update goes through runOnMainThread; the notification and rating calls
            // run on the caller's thread.
            presenter.runOnMainThread { presenter.viewState.onVpnStateChanged(state) }
            // Connected with forced false does not reach the rating manager.
            if (state === VpnState.State.Connected && forced) {
                RatingManager.getInstance().onVpnStateChanged(state)
            }
        }

        override fun onServerChanged(server: Server) {
            presenter.runOnMainThread { presenter.viewState.onServerChanged(server) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BillingChanged) {
        viewState.onPremiumChanged(event.isSubscribed)
    }

    private fun syncLoadConfig() {
        loadConfigUseCase.loadConfig().compose(applySchedulers())
            .subscribe(
                Action {
                    // On success the agent's refreshState runs and autoConnect is turned off.
                    vpnAgent.refreshState()
                    serversStorage.autoConnect = false
                }, Consumer<Throwable> {
                    // forced false keeps this report away from the rating manager; the view gets
                    // both the LoadConfigError state and the error callback.
                    stateObserver.onStateChanged(VpnState.State.LoadConfigError, false)
                    viewState.onVpnConnectionError()
                })
    }

    fun applyState(lastState: VpnState.State, forced: Boolean) {
        // Branches are tried in order. Example: LoadConfigError reports LoadConfig with forced
        // true, so syncLoadConfig runs and the agent is not called. With permission, forced skips
        // the ad; otherwise the agent gets the state only if tryShowInterstitial returns false.
        // Without permission the agent gets the state directly.
        when {
            lastState === VpnState.State.LoadConfigError -> {
                stateObserver.onStateChanged(VpnState.State.LoadConfig, true)
            }
            vpnAgent.hasVpnPermission() -> {
                if (forced || !AdStorage.getInstance().tryShowInterstitial(lastState)) {
                    vpnAgent.handleState(lastState)
                }
            }
            else -> {
                vpnAgent.handleState(lastState)
            }
        }
    }

    override fun onDestroy() {
        EventBusCompat.unregister(this)
        // The agent is disposed after the selection is cleared, and super runs last.
        serversStorage.clearSelectedServer()
        vpnAgent.disposeAll()
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun pauseRewardedAd() {
            AdStorage.getInstance().pauseRewarded()
        }

        @JvmStatic
        fun resumeRewardedAd() {
            AdStorage.getInstance().resumeRewarded()
        }

    }
}

class `VpnPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new VpnView$$State on each call.
     */
    override fun getViewState(): com.arellomobile.mvp.viewstate.MvpViewState<out MvpView> = `VpnView$$State`()
}
