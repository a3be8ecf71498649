/*
 * Moxy's view state for MainView. Each call becomes a command handed to the command queue's
 * beforeApply, which applies that command's strategy. The call is then forwarded to every attached
 * view, and afterApply runs last. With no view attached, the method returns right after
 * beforeApply, so the queued command is replayed to the next view that attaches.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * initScreen keeps every call in order, so a new view is set up before any premium change reaches
 * it; the rating dialog is shown once, on the first attached view.
 */
class `MainView$$State` : MvpViewState<MainView>(), MainView {
    override fun initScreen(premium: Boolean) {
        val command = InitScreenCommand(premium)
        mViewCommands.beforeApply(command)
        // Returning here skips both the forwarding and afterApply. The command stays in the queue
        // until a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.initScreen(premium)
        }
        mViewCommands.afterApply(command)
    }

    override fun showRateDialog() {
        val command = ShowRateDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showRateDialog()
        }
        mViewCommands.afterApply(command)
    }

    override fun onPremiumChanged(premium: Boolean) {
        val command = OnPremiumChangedCommand(premium)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onPremiumChanged(premium)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps every initScreen call, so a view that attaches later replays all of
     * them in order.
     */
    inner class InitScreenCommand(@JvmField val premium: Boolean) : ViewCommand<MainView>("initScreen", AddToEndStrategy::class.java) {
        override fun apply(view: MainView) {
            view.initScreen(premium)
        }
    }

    inner class ShowRateDialogCommand : ViewCommand<MainView>("showRateDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showRateDialog()
        }
    }

    /**
     * AddToEndSingleStrategy drops any earlier queued onPremiumChanged, so a reattached view gets
     * only the latest premium value. For example, calls with true and then false replay as false
     * alone.
     */
    inner class OnPremiumChangedCommand(@JvmField val premium: Boolean) : ViewCommand<MainView>("onPremiumChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.onPremiumChanged(premium)
        }
    }
}
