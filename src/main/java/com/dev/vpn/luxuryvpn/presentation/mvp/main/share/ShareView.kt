/*
 * Declares three share actions that a view must handle, one of which takes a page id.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main.share

import com.arellomobile.mvp.MvpView

interface ShareView : MvpView {
    fun sendInviteBroadcast()

    fun openAppFbPage(fbPageId: String)

    fun openAppMarketPage()
}
