package com.dev.vpn.luxuryvpn.presentation.mvp.splash

import com.a.a.h

/**
 * Declares no commands, so the presenter drives only navigation.
 */
interface SplashView : h
