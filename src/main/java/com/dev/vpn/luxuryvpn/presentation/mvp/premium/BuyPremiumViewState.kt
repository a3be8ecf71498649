/*
 * Premium view state; it adds no commands to the base MvpViewState.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.premium

import com.arellomobile.mvp.viewstate.MvpViewState

class `BuyPremiumView$$State` : MvpViewState<BuyPremiumView>(), BuyPremiumView
