/*
 * Presenter for the help screen; it adds nothing to BasePresenter.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.help

import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter

class HelpPresenter : BasePresenter<HelpView>()
