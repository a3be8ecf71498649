/*
 * Splash view contract; it adds no commands beyond MvpView.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.splash

import com.arellomobile.mvp.MvpView

interface SplashView : MvpView
