/*
 * Marker view contract for the help screen; declares no methods.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.help

import com.arellomobile.mvp.MvpView

interface HelpView : MvpView
