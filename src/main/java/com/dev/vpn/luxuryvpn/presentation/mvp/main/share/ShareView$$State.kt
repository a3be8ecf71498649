package com.dev.vpn.luxuryvpn.presentation.mvp.main.share

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand

/**
 * Each call is wrapped in a command that keeps its arguments, so apply can replay it later on a
 * view.
 */
class `ShareView$$State` : MvpViewState<ShareView>(), ShareView {
    override fun sendInviteBroadcast() {
        val command = SendInviteBroadcastCommand()
        a.a(command)
        if (a()) {
            return
        }
        for (view in b) {
            view.sendInviteBroadcast()
        }
        a.b(command)
    }

    override fun openAppFbPage(fbPageId: String) {
        val command = OpenAppFbPageCommand(fbPageId)
        a.a(command)
        if (a()) {
            return
        }
        for (view in b) {
            view.openAppFbPage(fbPageId)
        }
        a.b(command)
    }

    override fun openAppMarketPage() {
        val command = OpenAppMarketPageCommand()
        a.a(command)
        if (a()) {
            return
        }
        for (view in b) {
            view.openAppMarketPage()
        }
        a.b(command)
    }

    inner class SendInviteBroadcastCommand : ViewCommand<ShareView>("sendInviteBroadcast", com.a.a.b.a.a_2::class.java) {
        override fun apply(view: ShareView) {
            view.sendInviteBroadcast()
        }
    }

    /**
     * fbPageId is stored on the command so a replay opens the same page.
     */
    inner class OpenAppFbPageCommand(@JvmField val fbPageId: String) : ViewCommand<ShareView>("openAppFbPage", com.a.a.b.a.a_2::class.java) {
        override fun apply(view: ShareView) {
            view.openAppFbPage(fbPageId)
        }
    }

    inner class OpenAppMarketPageCommand : ViewCommand<ShareView>("openAppMarketPage", com.a.a.b.a.a_2::class.java) {
        override fun apply(view: ShareView) {
            view.openAppMarketPage()
        }
    }
}
