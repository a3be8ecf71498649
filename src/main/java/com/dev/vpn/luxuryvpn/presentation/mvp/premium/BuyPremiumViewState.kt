package com.dev.vpn.luxuryvpn.presentation.mvp.premium

import com.a.a.b.a_2

/**
 * Since the view has no methods, this state has nothing to record or replay.
 */
class `BuyPremiumView$$State` : a_2<BuyPremiumView>(), BuyPremiumView
