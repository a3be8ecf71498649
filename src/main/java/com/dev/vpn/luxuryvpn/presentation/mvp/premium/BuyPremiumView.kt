/*
 * Premium screen view contract; it adds no commands beyond MvpView.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.premium

import com.arellomobile.mvp.MvpView

interface BuyPremiumView : MvpView
