package com.dev.vpn.luxuryvpn.presentation.mvp.premium

import com.a.a.b.a_2
import com.a.a.h
import com.a.a.l

/**
 * Supplies a fresh view state object each time it is asked for one.
 */
class `BuyPremiumPresenter$$ViewStateProvider` : l() {
    public override fun a(): a_2<out h> {
        return `BuyPremiumView$$State`()
    }

}
