/*
 * Splash view state; it adds no commands to the base MvpViewState.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.splash

import com.arellomobile.mvp.viewstate.MvpViewState

class `SplashView$$State` : MvpViewState<SplashView>(), SplashView
