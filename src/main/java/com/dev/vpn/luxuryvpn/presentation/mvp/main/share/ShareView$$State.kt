/*
 * Records each ShareView call as a command and forwards it to the attached views. Every method
 * builds a command and hands it to the command queue's beforeApply. If views are attached, it
 * calls each one directly and then calls afterApply. Each command type uses
 * AddToEndSingleStrategy, and its apply method repeats the same call on a given view.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main.share

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `ShareView$$State` : MvpViewState<ShareView>(), ShareView {
    override fun sendInviteBroadcast() {
        val command = SendInviteBroadcastCommand()
        mViewCommands.beforeApply(command)
        // With no views attached the method returns early and skips afterApply, so the only thing
        // done with the command is the beforeApply call.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.sendInviteBroadcast()
        }
        mViewCommands.afterApply(command)
    }

    override fun openAppFbPage(fbPageId: String) {
        val command = OpenAppFbPageCommand(fbPageId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.openAppFbPage(fbPageId)
        }
        mViewCommands.afterApply(command)
    }

    override fun openAppMarketPage() {
        val command = OpenAppMarketPageCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.openAppMarketPage()
        }
        mViewCommands.afterApply(command)
    }

    inner class SendInviteBroadcastCommand : ViewCommand<ShareView>("sendInviteBroadcast", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ShareView) {
            view.sendInviteBroadcast()
        }
    }

    /**
     * Keeps the page id so that repeating the command passes the same argument.
     */
    inner class OpenAppFbPageCommand(@JvmField val fbPageId: String) : ViewCommand<ShareView>("openAppFbPage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ShareView) {
            view.openAppFbPage(fbPageId)
        }
    }

    inner class OpenAppMarketPageCommand : ViewCommand<ShareView>("openAppMarketPage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ShareView) {
            view.openAppMarketPage()
        }
    }
}
