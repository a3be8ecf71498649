/*
 * Implements SpeedtestView as the Moxy view state between a presenter and its views. Each
 * interface method builds a command of its own class, passes it to mViewCommands.beforeApply,
 * calls the same method on the attached views, then calls afterApply. Because every command uses
 * AddToEndSingleStrategy, the queue keeps only the newest command of each class, and MvpViewState
 * replays that queue on a view when it attaches. Calls need no fixed order, but only the latest
 * value per command class survives for replay, such as the last speed of a run of updates.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

// Records every view call as a command and forwards it to all attached views.
open class `SpeedtestView$$State` : MvpViewState<SpeedtestView>(), SpeedtestView {
    /**
     * Each command class stores its method name and arguments, so a recorded call can be replayed
     * later on any view through apply.
     */
    open inner class OnTestStartedCommand : ViewCommand<SpeedtestView>("onTestStarted", AddToEndSingleStrategy::class.java) {
        /**
         * Replay entry point.
         */
        final override fun apply(view: SpeedtestView) {
            // Reaches one view during replay; views already attached when the call was made got
            // the same method from the delivery loop instead.
            view.onTestStarted()
        }
    }

    final override fun onTestStarted() {
        // A fresh object per call; AddToEndSingleStrategy matches commands by class, so queuing
        // this one removes any earlier OnTestStartedCommand.
        val command = OnTestStartedCommand()

        // Queuing comes before the view check so that it does not depend on views being attached
        // at this moment; moving it below the check would drop calls made while detached.
        this.mViewCommands.beforeApply(command)
        // With no views attached, the call stays recorded but reaches no view now, and the
        // post-delivery step afterApply(command) is skipped.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            // Delivers the call to every view currently in mViews; with no views attached the loop
            // does nothing.
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onTestStarted()
            }

            // For AddToEndSingleStrategy this hook leaves the queue unchanged, so the command
            // stays available for later replay.
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Replaying this only calls showDefaultState; commands of other classes, such as a queued
     * OnLocationCommand, are not removed and replay as well.
     */
    open inner class ShowDefaultStateCommand : ViewCommand<SpeedtestView>("showDefaultState", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.showDefaultState()
        }
    }

    /**
     * Same queue, check, deliver and afterApply sequence as onTestStarted.
     */
    final override fun showDefaultState() {
        val command = ShowDefaultStateCommand()

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.showDefaultState()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    open inner class OnCheckLocationCommand : ViewCommand<SpeedtestView>("onCheckLocation", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onCheckLocation()
        }
    }

    final override fun onCheckLocation() {
        val command = OnCheckLocationCommand()

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onCheckLocation()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    open inner class OnLocationCommand(@JvmField val location: String) : ViewCommand<SpeedtestView>("onLocation", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onLocation(location)
        }
    }

    final override fun onLocation(location: String) {
        // Example: onLocation("A") then onLocation("B") leaves only the "B" command queued, so a
        // view attaching afterwards receives B and never A.
        val command = OnLocationCommand(location)

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                // Live views get the parameter directly, the same value the command holds.
                view.onLocation(location)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    open inner class OnCheckServerCommand : ViewCommand<SpeedtestView>("onCheckServer", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onCheckServer()
        }
    }

    final override fun onCheckServer() {
        val command = OnCheckServerCommand()

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onCheckServer()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * server is kept as passed in; no check on its content is made here.
     */
    open inner class OnServerReadyCommand(@JvmField val server: String) : ViewCommand<SpeedtestView>("onServerReady", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onServerReady(server)
        }
    }

    final override fun onServerReady(server: String) {
        // As with location, a newer server string replaces the older command in the queue.
        val command = OnServerReadyCommand(server)

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onServerReady(server)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * OnServerErrorCommand and OnServerReadyCommand are different classes, so neither replaces the
     * other; when both are queued, replay applies them in their queue order.
     */
    open inner class OnServerErrorCommand : ViewCommand<SpeedtestView>("onServerError", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onServerError()
        }
    }

    final override fun onServerError() {
        val command = OnServerErrorCommand()

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onServerError()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    open inner class OnStartCheckingPingCommand : ViewCommand<SpeedtestView>("onStartCheckingPing", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onStartCheckingPing()
        }
    }

    final override fun onStartCheckingPing() {
        val command = OnStartCheckingPingCommand()

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onStartCheckingPing()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * ping is an Int kept by value, so replay shows exactly the figure passed in, including zero
     * or negative values.
     */
    open inner class OnPingSuccessCommand(@JvmField val ping: Int) : ViewCommand<SpeedtestView>("onPingSuccess", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onPingSuccess(ping)
        }
    }

    final override fun onPingSuccess(ping: Int) {
        // Repeated results, for example 40 then 35, leave only the 35 command queued.
        val command = OnPingSuccessCommand(ping)

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onPingSuccess(ping)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Separate from OnPingSuccessCommand, so a queued success is not removed by an error and both
     * may replay in queue order.
     */
    open inner class OnPingErrorCommand : ViewCommand<SpeedtestView>("onPingError", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onPingError()
        }
    }

    /**
     * Same steps as the iterator form above, written with forEach; the early return still skips
     * afterApply(command).
     */
    final override fun onPingError() {
        val command = OnPingErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // forEach visits each view in the set's iteration order, the same order the explicit
        // iterator loops use.
        mViews.forEach { it.onPingError() }
        mViewCommands.afterApply(command)
    }

    open inner class OnStartDownloadCommand : ViewCommand<SpeedtestView>("onStartDownload", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onStartDownload()
        }
    }

    final override fun onStartDownload() {
        val command = OnStartDownloadCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onStartDownload() }
        mViewCommands.afterApply(command)
    }

    /**
     * speed is stored and forwarded without any unit or range check; formatting is left to the
     * view.
     */
    open inner class OnDownloadUpdateCommand(@JvmField val speed: Float) : ViewCommand<SpeedtestView>("onDownloadUpdate", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onDownloadUpdate(speed)
        }
    }

    /**
     * Called for every progress tick, so each tick passes through beforeApply and afterApply like
     * any other command.
     */
    final override fun onDownloadUpdate(speed: Float) {
        // Example: ticks 1.5, 3.2 and 4.0 create three commands, but after the third beforeApply
        // only the 4.0 command remains queued.
        val command = OnDownloadUpdateCommand(speed)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onDownloadUpdate(speed) }
        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the update command, this carries no value, so only its position in the queue matters
     * on replay.
     */
    open inner class OnDownloadCompleteCommand : ViewCommand<SpeedtestView>("onDownloadComplete", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onDownloadComplete()
        }
    }

    final override fun onDownloadComplete() {
        val command = OnDownloadCompleteCommand()

        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onDownloadComplete()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * A start command of its own class, so it does not displace queued download commands.
     */
    open inner class OnStartUploadCommand : ViewCommand<SpeedtestView>("onStartUpload", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onStartUpload()
        }
    }

    final override fun onStartUpload() {
        val command = OnStartUploadCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onStartUpload() }
        mViewCommands.afterApply(command)
    }

    /**
     * A different class from OnDownloadUpdateCommand, so the latest download speed and the latest
     * upload speed can both sit in the queue at once.
     */
    open inner class OnUploadUpdateCommand(@JvmField val speed: Float) : ViewCommand<SpeedtestView>("onUploadUpdate", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onUploadUpdate(speed)
        }
    }

    final override fun onUploadUpdate(speed: Float) {
        // As with downloads, a run of upload ticks leaves just the final speed queued for replay.
        val command = OnUploadUpdateCommand(speed)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onUploadUpdate(speed) }
        mViewCommands.afterApply(command)
    }

    open inner class OnUploadCompleteCommand : ViewCommand<SpeedtestView>("onUploadComplete", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onUploadComplete()
        }
    }

    final override fun onUploadComplete() {
        val command = OnUploadCompleteCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onUploadComplete() }
        mViewCommands.afterApply(command)
    }

    /**
     * text is stored unchanged; an empty string is queued and delivered like any other value.
     */
    open inner class OnShowBannerCommand(@JvmField val text: String) : ViewCommand<SpeedtestView>("onShowBanner", AddToEndSingleStrategy::class.java) {
        final override fun apply(view: SpeedtestView) {
            view.onShowBanner(text)
        }
    }

    final override fun onShowBanner(text: String) {
        // Banner commands replace each other in the queue the same way, so only the most recent
        // text is replayed to a newly attached view.
        val command = OnShowBannerCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        mViews.forEach { it.onShowBanner(text) }
        mViewCommands.afterApply(command)
    }
}
