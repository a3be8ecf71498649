package com.dev.vpn.luxuryvpn.presentation.mvp.splash

import com.a.a.b.a_2

/**
 * Since the view has no methods, this state has nothing to record or replay.
 */
class `SplashView$$State` : a_2<SplashView>(), SplashView
