/*
 * Runs the VPN screen in both directions. Taps on the two buttons and the server area go to the
 * presenter. The presenter's callbacks for server, state and ad events come back here and redraw
 * the country label, status dot, action button, state button and status text. Each button keeps
 * the last state it was given, and its click handler sends that state back to the presenter. One
 * pulsing animator lives across state changes and is ended before each new state is drawn and when
 * the view is destroyed.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.vpn

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.data.storage.LocalRepository
import com.dev.vpn.luxuryvpn.domain.features.ads.AdLoader
import com.dev.vpn.luxuryvpn.domain.features.ads.AdStorage
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.VpnAgentFactory
import com.dev.vpn.luxuryvpn.domain.interactor.LoadConfig
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn.VpnPresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn.VpnView
import com.dev.vpn.luxuryvpn.presentation.ui.main.servers.ServersAdapter
import com.dev.vpn.luxuryvpn.presentation.ui.main.servers.ServersFragment
import com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar.ToolbarFragment
import com.dev.vpn.luxuryvpn.presentation.utils.FlagUtils
import com.google.android.gms.ads.AdRequest
import kotlinx.android.synthetic.main.fragment_vpn.*

import java.util.Locale
import java.util.Random

class VpnFragment : ToolbarFragment(), AdLoader.InAppAdsCallback, VpnView {

    /**
     * Assigned by the presenter binder, and read in onViewCreated, so it has to be set before the
     * view is created.
     */
    lateinit var presenter: VpnPresenter

    /**
     * Null until the first Connecting or LoadConfig state; kept so that later state changes and
     * onDestroyView can end it.
     */
    private var miniStatusAnimator: ObjectAnimator? = null

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun getTitleRes(): Int {
        return R.string.app_name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_vpn, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment with the ad storage so that onAdDismissed is called back here.
        AdStorage.getInstance().setCallback(this)

        // The presenter gets its dependencies here; the VPN agent is built with this fragment
        // passed in.
        presenter.inject(
            AppData.getInstance(activity),
            VpnAgentFactory.create(this),
            LocalRepository.getInstance(activity),
            LoadConfig(context)
        )

        btn_action.setOnClickListener {
            // Taps pass false together with the state the button last showed, while onAdDismissed
            // passes true with btn_state's state.
            presenter.applyState(btn_action.state, false)
        }
        btn_state.setOnClickListener {
            presenter.applyState(btn_state.state, false)
        }
        servers_container.setOnClickListener {
            presenter.showServersList()
        }

        val adRequest: AdRequest = AdRequest.Builder().build()
        banner.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()
        VpnPresenter.pauseRewardedAd()
    }

    override fun onPause() {
        super.onPause()
        VpnPresenter.resumeRewardedAd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the VPN profile permission request
        if (requestCode == 233) {
            presenter.onAuthActivityResult(resultCode == Activity.RESULT_OK)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        // Ended while the view is there: a repeat would otherwise reach a destroyed view.
        miniStatusAnimator?.end()
        super.onDestroyView()
        banner.destroy()
    }

    override fun onServerChanged(server: Server) {
        // An optimal server shows the "Automatic" label and icon instead of a country name and
        // flag.
        if (server.optimal) {
            country_name.text = "Automatic"
            country_flag.setImageResource(R.drawable.ic_automatic)
        } else {
            // A Locale with an empty language and only the country code makes displayCountry
            // return the name in the default locale, for example "DE" gives "Germany" in English.
            val locale = Locale("", server.country)
            country_name.text = locale.displayCountry

            FlagUtils.showFlag(country_flag, server.country)
        }
    }

    override fun onVpnStateChanged(state: VpnState.State) {
        // The server picker is hidden while the config loads or after loading it fails.
        if (state == VpnState.State.LoadConfig || state == VpnState.State.LoadConfigError) {
            servers_container.visibility = View.GONE
        } else {
            servers_container.visibility = View.VISIBLE
        }

        // end() runs onAnimationEnd, which sets the dot back to scale 1, so a new state never
        // starts with a half-size dot.
        miniStatusAnimator?.end()

        mini_status_icon.setBackgroundResource(
            when (state) {
                VpnState.State.Connected -> R.drawable.circle_status_on
                VpnState.State.Connecting, VpnState.State.LoadConfig -> {
                    // Scales the dot to half size and back, reversing with no end, until a later
                    // state change calls end().
                    miniStatusAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        mini_status_icon,
                        PropertyValuesHolder.ofFloat("scaleX", 0.5f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.5f)
                    )
                    miniStatusAnimator?.apply {
                        repeatMode = ObjectAnimator.REVERSE
                        repeatCount = ObjectAnimator.INFINITE
                        addListener(object : Animator.AnimatorListener {

                            // Starts as true to match the circle_status_on background returned
                            // below, and flips on each repeat, so the colour alternates every half
                            // cycle.
                            private var iconOn: Boolean = true

                            override fun onAnimationRepeat(animation: Animator?) {
                                iconOn = !iconOn
                                mini_status_icon?.setBackgroundResource(
                                    if (iconOn) R.drawable.circle_status_on else R.drawable.circle_status_off
                                )
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                mini_status_icon.scaleX = 1f
                                mini_status_icon.scaleY = 1f
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationStart(animation: Animator?) {

                            }

                        })
                        interpolator = AccelerateDecelerateInterpolator()
                        start()
                    }
                    // The pulse starts from the "on" drawable, which matches the listener's
                    // starting iconOn.
                    R.drawable.circle_status_on
                }
                VpnState.State.LoadConfigError -> R.drawable.circle_status_error
                else -> R.drawable.circle_status_off
            }
        )

        // btn_action keeps the state for its click handler. Connected uses setAppearance with its
        // own text colour, and the other states use showState. LoadConfig makes the button
        // INVISIBLE, so it keeps its layout space.
        with(btn_action) {
            this.state = state
            when (this.state) {
                VpnState.State.Disabled -> showState(View.VISIBLE, R.string.btn_vpn_connect, R.drawable.btn_blue_round_30dp)
                VpnState.State.LoadConfig -> showState(View.INVISIBLE)
                VpnState.State.Connecting -> showState(View.VISIBLE, R.string.btn_vpn_connecting, R.drawable.btn_blue_round_30dp)
                VpnState.State.Connected -> setAppearance(View.VISIBLE, R.string.btn_vpn_disconnect, R.drawable.btn_white_border_round_30dp, Color.parseColor("#011f3f"))
                VpnState.State.LoadConfigError -> showState(View.VISIBLE, R.string.btn_vpn_load_config_retry, R.drawable.btn_blue_round_30dp)
                else -> {}
            }
        }

        with(btn_state) {
            this.state = state
            // This when lists all five states and has no else branch.
            setImageResource(when (this.state) {
                VpnState.State.Connected -> R.drawable.ic_state_connected
                VpnState.State.Connecting, VpnState.State.LoadConfig, VpnState.State.Disabled, VpnState.State.LoadConfigError -> R.drawable.ic_state_disconnected
            })
            // The palette renderer gets the new state, and invalidate() redraws the button with
            // it.
            renderer.paletteRenderer.setState(this.state)
            invalidate()
            when (this.state) {
                VpnState.State.Connecting, VpnState.State.LoadConfig -> startPulse(false)
                // Stopping first means the pulse restarts with true even when a false pulse from
                // Connecting is still running.
                VpnState.State.Connected -> {
                    stopPulse()
                    startPulse(true)
                }
                else -> stopPulse()
            }
        }

        with(txt_status_title) {
            val resId = when (state) {
                VpnState.State.Connected -> R.string.phrase_connected
                VpnState.State.Disabled -> R.string.phrase_normal
                VpnState.State.Connecting -> {
                    // nextInt(100) % 2 always gives 0 or 1, so one of the first two phraseIds is
                    // picked; for example, 37 gives index 1.
                    phraseIds[Random().nextInt(100) % 2]
                }
                VpnState.State.LoadConfig -> R.string.phrase_load_config
                VpnState.State.LoadConfigError -> R.string.phrase_load_config_error
                else -> -1
            }
            // -1 marks states with no phrase, and for those the current text is left as it is.
            if (resId != -1) {
                setText(resId)
            }
        }
    }

    override fun onPremiumChanged(premium: Boolean) {
    }

    override fun onVpnConnectionError() {

    }

    override fun onAdDismissed() {
        // After an ad closes, btn_state's stored state is applied again, this time with the flag
        // set to true.
        presenter.applyState(btn_state.state, true)
    }

    override fun onShowBanner(placementId: String) {

    }

    override fun showServersList() {
        // Shown as a dialog with the tag "server_select". The listener set right after show()
        // forwards the picked server to presenter.applyChangeServer.
        val serversFragment = ServersFragment()
        serversFragment.show(parentFragmentManager, "server_select")
        serversFragment.onServerSelectedListener = object : ServersAdapter.OnServerSelectedListener {
            override fun onServerSelected(server: Server) {
                presenter.applyChangeServer(server)
            }
        }
    }

    override fun getScreenName(): String = "VpnFragment"
}
