package com.dev.vpn.luxuryvpn.presentation.mvp.premium

import com.a.a.h

/**
 * Declares no commands, so the presenter only navigates and never pushes view updates.
 */
interface BuyPremiumView : h
