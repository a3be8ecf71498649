package com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn

import c.b.d.a_2
import c.b.d.e_2
import com.a.a.h
import com.a.a.l
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.domain.features.ads.AdStorage
import com.dev.vpn.luxuryvpn.domain.features.billing.BillingChanged
import com.dev.vpn.luxuryvpn.domain.features.rating.RatingManager
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnStateObserver
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.VpnAgent
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.VpnNotificationManager
import com.dev.vpn.luxuryvpn.domain.interactor.LoadConfig
import com.dev.vpn.luxuryvpn.domain.storage.IServersStorage
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.utils.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VpnPresenter : BasePresenter<VpnView>() {

    lateinit var vpnAgent: VpnAgent
    lateinit var loadConfigUseCase: LoadConfig
    lateinit var serversStorage: IServersStorage

    private val showBannerListener: AdStorage.ShowBannerListener = object : AdStorage.ShowBannerListener {
        override fun onShowBanner(show: Boolean) {
            if (show) AdStorage.getInstance().stopBanner()
        }
    }
    private val stateObserver: StateObserver = StateObserver(this)

    class StateObserver(private val presenter: VpnPresenter) : VpnStateObserver {

        override fun onStateChanged(state: VpnState.State, forced: Boolean) {
            // Config loading starts before the notification and the view hear of the LoadConfig
            // state, so the result of the load can follow this call.
            if (state === VpnState.State.LoadConfig) presenter.syncLoadConfig()
            VpnNotificationManager.getInstance().onStateChanged(state, presenter.serversStorage.selectedServer)
            // The view is always called through runOnMainThread, whatever thread this observer is
            // called on.
            presenter.runOnMainThread { presenter.b().onVpnStateChanged(state) }
            // The rating manager hears only of a forced Connected state, never of one that arrives
            // unforced.
            if (state === VpnState.State.Connected && forced) {
                RatingManager.getInstance().onVpnStateChanged(state)
            }
        }

        override fun onServerChanged(server: Server) {
            presenter.runOnMainThread { presenter.b().onServerChanged(server) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BillingChanged) {
        b().onPremiumChanged(event.isSubscribed)
    }

    private fun syncLoadConfig() {
        // On success the agent state is refreshed and autoConnect is cleared, so a finished load
        // does not start another connection by itself.
        c.b.b_2.a(c.b.e.b.b_2.a(createObserver(), "transformer is null").apply(loadConfigUseCase.loadConfig()))
            .a(
                a_2 {
                    vpnAgent.refreshState()
                    serversStorage.autoConnect = false
                }, e_2<Throwable> {
                    // The failure goes through the same observer with forced false, so
                    // notification and view get LoadConfigError but the rating check is skipped.
                    stateObserver.onStateChanged(VpnState.State.LoadConfigError, false)
                    b().onVpnConnectionError()
                })
    }

    fun applyState(lastState: VpnState.State, forced: Boolean) {
        when {
            // After a config error, any new request retries the load instead of going to the
            // agent.
            lastState === VpnState.State.LoadConfigError -> {
                stateObserver.onStateChanged(VpnState.State.LoadConfig, true)
            }
            vpnAgent.startVpn2() -> {
                // Unless forced, a shown interstitial takes the place of handling the state;
                // handleState runs only when no interstitial was shown.
                if (forced || !AdStorage.getInstance().tryShowInterstitial(lastState)) {
                    vpnAgent.handleState(lastState)
                }
            }
            else -> {
                vpnAgent.handleState(lastState)
            }
        }
    }

    /**
     * The bus is unregistered before the agent is disposed, so no BillingChanged event reaches a
     * half torn-down presenter; super runs last.
     */
    override fun c() {
        EventBusCompat.unregister(this)
        serversStorage.clearSelectedServer()
        vpnAgent.disposeAll()
        super.c()
    }

    companion object {

        @JvmStatic
        fun showAds() {
            // The name is showAds, but the only call pauses the rewarded ad.
            AdStorage.getInstance().pauseRewarded()
        }

        @JvmStatic
        fun hideAds() {
            // The name is hideAds, but the only call resumes the rewarded ad.
            AdStorage.getInstance().resumeRewarded()
        }

    }
}

class `VpnPresenter$$ViewStateProvider` : l() {
    override fun a(): com.a.a.b.a_2<out h> = `VpnView$$State`()
}
