/*
 * Shows the help screen: a toolbar screen with a fixed title and its own layout. Its presenter
 * adds no logic and is set from outside by the presenter binder.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar.ToolbarFragment

class HelpFragment : ToolbarFragment(), HelpView {

    /**
     * Set by the binder's bind before use; reading it earlier throws, as with any lateinit.
     */
    lateinit var presenter: HelpPresenter

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun getTitleRes(): Int {
        return R.string.main_help_title
    }

    override fun getScreenName(): String {
        return "HelpFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_help, container, false)
    }
}
