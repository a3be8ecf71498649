package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

// Records every view call as a command and forwards it to all attached views.
open class `SpeedtestView$$State` : MvpViewState<SpeedtestView>(), SpeedtestView {
    /**
     * Each command class stores its method name and arguments, so a recorded call can be replayed
     * later on any view through a.
     */
    open inner class OnTestStartedCommand : ViewCommand<SpeedtestView>("onTestStarted", AddToEndSingleStrategy::class.java) {
        /**
         * Replay entry point: the cast is needed because the base signature takes the generic view
         * type h.
         */
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onTestStarted()
        }
    }

    /**
     * Order matters: the command is recorded before any view is called, so a view attached later
     * still receives it.
     */
    final override fun onTestStarted() {
        val type = OnTestStartedCommand()

        this.mViewCommands.beforeApply(type)
        // When a() is true, the call stays recorded but reaches no view now, and the post-delivery
        // step a.b(type) is skipped.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            // Delivers the call to every view currently in b; with no views attached the loop does
            // nothing.
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onTestStarted()
            }

            // Runs only after every attached view has handled the call; a view that throws stops
            // delivery to the rest and skips this step.
            this.mViewCommands.afterApply(type)
        }
    }

    open inner class ShowDefaultStateCommand : ViewCommand<SpeedtestView>("showDefaultState", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).showDefaultState()
        }
    }

    /**
     * Same record, check and deliver order as onTestStarted.
     */
    final override fun showDefaultState() {
        val type = ShowDefaultStateCommand()

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.showDefaultState()
            }

            this.mViewCommands.afterApply(type)
        }
    }

    open inner class OnCheckLocationCommand : ViewCommand<SpeedtestView>("onCheckLocation", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onCheckLocation()
        }
    }

    final override fun onCheckLocation() {
        val type = OnCheckLocationCommand()

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onCheckLocation()
            }

            this.mViewCommands.afterApply(type)
        }
    }

    /**
     * The location string is captured when the command is built, so a replay shows the value from
     * the time of the call.
     */
    open inner class OnLocationCommand(@JvmField val location: String) : ViewCommand<SpeedtestView>("onLocation", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onLocation(location)
        }
    }

    final override fun onLocation(location: String) {
        val type = OnLocationCommand(location)

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onLocation(location)
            }

            this.mViewCommands.afterApply(type)
        }
    }

    open inner class OnCheckServerCommand : ViewCommand<SpeedtestView>("onCheckServer", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onCheckServer()
        }
    }

    final override fun onCheckServer() {
        val type = OnCheckServerCommand()

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onCheckServer()
            }

            this.mViewCommands.afterApply(type)
        }
    }

    /**
     * The server name is kept in the command so a replay repeats the name from the original call.
     */
    open inner class OnServerReadyCommand(@JvmField val server: String) : ViewCommand<SpeedtestView>("onServerReady", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onServerReady(server)
        }
    }

    final override fun onServerReady(server: String) {
        val type = OnServerReadyCommand(server)

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onServerReady(server)
            }

            this.mViewCommands.afterApply(type)
        }
    }

    open inner class OnServerErrorCommand : ViewCommand<SpeedtestView>("onServerError", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onServerError()
        }
    }

    final override fun onServerError() {
        val type = OnServerErrorCommand()

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onServerError()
            }

            this.mViewCommands.afterApply(type)
        }
    }

    open inner class OnStartCheckingPingCommand : ViewCommand<SpeedtestView>("onStartCheckingPing", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onStartCheckingPing()
        }
    }

    final override fun onStartCheckingPing() {
        val type = OnStartCheckingPingCommand()

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onStartCheckingPing()
            }

            this.mViewCommands.afterApply(type)
        }
    }

    /**
     * The ping value is fixed at construction; later pings create new commands instead of changing
     * this one.
     */
    open inner class OnPingSuccessCommand(@JvmField val ping: Int) : ViewCommand<SpeedtestView>("onPingSuccess", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onPingSuccess(ping)
        }
    }

    final override fun onPingSuccess(ping: Int) {
        val type = OnPingSuccessCommand(ping)

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onPingSuccess(ping)
            }

            this.mViewCommands.afterApply(type)
        }
    }

    open inner class OnPingErrorCommand : ViewCommand<SpeedtestView>("onPingError", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onPingError()
        }
    }

    /**
     * Same steps as the iterator form above, written with forEach; the early return still skips
     * a.b(type).
     */
    final override fun onPingError() {
        val type = OnPingErrorCommand()
        mViewCommands.beforeApply(type)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onPingError() }
        mViewCommands.afterApply(type)
    }

    open inner class OnStartDownloadCommand : ViewCommand<SpeedtestView>("onStartDownload", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onStartDownload()
        }
    }

    final override fun onStartDownload() {
        val type = OnStartDownloadCommand()
        mViewCommands.beforeApply(type)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onStartDownload() }
        mViewCommands.afterApply(type)
    }

    /**
     * One command is created per speed update, and each holds its own speed value.
     */
    open inner class OnDownloadUpdateCommand(@JvmField val speed: Float) : ViewCommand<SpeedtestView>("onDownloadUpdate", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onDownloadUpdate(speed)
        }
    }

    /**
     * Called for every progress tick, so each tick passes through a.a and a.b like any other
     * command.
     */
    final override fun onDownloadUpdate(speed: Float) {
        val type = OnDownloadUpdateCommand(speed)
        mViewCommands.beforeApply(type)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onDownloadUpdate(speed) }
        mViewCommands.afterApply(type)
    }

    open inner class OnDownloadCompleteCommand : ViewCommand<SpeedtestView>("onDownloadComplete", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onDownloadComplete()
        }
    }

    final override fun onDownloadComplete() {
        val type = OnDownloadCompleteCommand()

        this.mViewCommands.beforeApply(type)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onDownloadComplete()
            }

            this.mViewCommands.afterApply(type)
        }
    }

    open inner class OnStartUploadCommand : ViewCommand<SpeedtestView>("onStartUpload", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onStartUpload()
        }
    }

    final override fun onStartUpload() {
        val type = OnStartUploadCommand()
        mViewCommands.beforeApply(type)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onStartUpload() }
        mViewCommands.afterApply(type)
    }

    /**
     * Holds the upload speed at the moment of the call for later replay.
     */
    open inner class OnUploadUpdateCommand(@JvmField val speed: Float) : ViewCommand<SpeedtestView>("onUploadUpdate", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onUploadUpdate(speed)
        }
    }

    final override fun onUploadUpdate(speed: Float) {
        val type = OnUploadUpdateCommand(speed)
        mViewCommands.beforeApply(type)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onUploadUpdate(speed) }
        mViewCommands.afterApply(type)
    }

    open inner class OnUploadCompleteCommand : ViewCommand<SpeedtestView>("onUploadComplete", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onUploadComplete()
        }
    }

    final override fun onUploadComplete() {
        val type = OnUploadCompleteCommand()
        mViewCommands.beforeApply(type)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onUploadComplete() }
        mViewCommands.afterApply(type)
    }

    /**
     * The banner text is stored so that a view attaching later can be shown the same text.
     */
    open inner class OnShowBannerCommand(@JvmField val text: String) : ViewCommand<SpeedtestView>("onShowBanner", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            (view as SpeedtestView).onShowBanner(text)
        }
    }

    final override fun onShowBanner(text: String) {
        val type = OnShowBannerCommand(text)
        mViewCommands.beforeApply(type)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onShowBanner(text) }
        mViewCommands.afterApply(type)
    }
}
