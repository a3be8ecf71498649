package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.a.a.b.a_2
import com.a.a.b.b_2
import com.a.a.h

// Records every view call as a command and forwards it to all attached views.
open class `SpeedtestView$$State` : a_2<SpeedtestView>(), SpeedtestView {
    /**
     * Each command class stores its method name and arguments, so a recorded call can be replayed
     * later on any view through a.
     */
    open inner class OnTestStartedCommand : b_2("onTestStarted", com.a.a.b.a.a_2::class.java) {
        /**
         * Replay entry point: the cast is needed because the base signature takes the generic view
         * type h.
         */
        final override fun a(view: h) {
            (view as SpeedtestView).onTestStarted()
        }
    }

    /**
     * Order matters: the command is recorded before any view is called, so a view attached later
     * still receives it.
     */
    final override fun onTestStarted() {
        val type = OnTestStartedCommand()

        this.a.a(type)
        // When a() is true, the call stays recorded but reaches no view now, and the post-delivery
        // step a.b(type) is skipped.
        if (this.a()) {
            return
        } else {
            // Delivers the call to every view currently in b; with no views attached the loop does
            // nothing.
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onTestStarted()
            }

            // Runs only after every attached view has handled the call; a view that throws stops
            // delivery to the rest and skips this step.
            this.a.b(type)
        }
    }

    open inner class ShowDefaultStateCommand : b_2("showDefaultState", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).showDefaultState()
        }
    }

    /**
     * Same record, check and deliver order as onTestStarted.
     */
    final override fun showDefaultState() {
        val type = ShowDefaultStateCommand()

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.showDefaultState()
            }

            this.a.b(type)
        }
    }

    open inner class OnCheckLocationCommand : b_2("onCheckLocation", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onCheckLocation()
        }
    }

    final override fun onCheckLocation() {
        val type = OnCheckLocationCommand()

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onCheckLocation()
            }

            this.a.b(type)
        }
    }

    /**
     * The location string is captured when the command is built, so a replay shows the value from
     * the time of the call.
     */
    open inner class OnLocationCommand(@JvmField val location: String) : b_2("onLocation", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onLocation(location)
        }
    }

    final override fun onLocation(location: String) {
        val type = OnLocationCommand(location)

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onLocation(location)
            }

            this.a.b(type)
        }
    }

    open inner class OnCheckServerCommand : b_2("onCheckServer", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onCheckServer()
        }
    }

    final override fun onCheckServer() {
        val type = OnCheckServerCommand()

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onCheckServer()
            }

            this.a.b(type)
        }
    }

    /**
     * The server name is kept in the command so a replay repeats the name from the original call.
     */
    open inner class OnServerReadyCommand(@JvmField val server: String) : b_2("onServerReady", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onServerReady(server)
        }
    }

    final override fun onServerReady(server: String) {
        val type = OnServerReadyCommand(server)

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onServerReady(server)
            }

            this.a.b(type)
        }
    }

    open inner class OnServerErrorCommand : b_2("onServerError", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onServerError()
        }
    }

    final override fun onServerError() {
        val type = OnServerErrorCommand()

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onServerError()
            }

            this.a.b(type)
        }
    }

    open inner class OnStartCheckingPingCommand : b_2("onStartCheckingPing", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onStartCheckingPing()
        }
    }

    final override fun onStartCheckingPing() {
        val type = OnStartCheckingPingCommand()

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onStartCheckingPing()
            }

            this.a.b(type)
        }
    }

    /**
     * The ping value is fixed at construction; later pings create new commands instead of changing
     * this one.
     */
    open inner class OnPingSuccessCommand(@JvmField val ping: Int) : b_2("onPingSuccess", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onPingSuccess(ping)
        }
    }

    final override fun onPingSuccess(ping: Int) {
        val type = OnPingSuccessCommand(ping)

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onPingSuccess(ping)
            }

            this.a.b(type)
        }
    }

    open inner class OnPingErrorCommand : b_2("onPingError", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onPingError()
        }
    }

    /**
     * Same steps as the iterator form above, written with forEach; the early return still skips
     * a.b(type).
     */
    final override fun onPingError() {
        val type = OnPingErrorCommand()
        a.a(type)
        if (a()) {
            return
        }
        b.forEach { it.onPingError() }
        a.b(type)
    }

    open inner class OnStartDownloadCommand : b_2("onStartDownload", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onStartDownload()
        }
    }

    final override fun onStartDownload() {
        val type = OnStartDownloadCommand()
        a.a(type)
        if (a()) {
            return
        }
        b.forEach { it.onStartDownload() }
        a.b(type)
    }

    /**
     * One command is created per speed update, and each holds its own speed value.
     */
    open inner class OnDownloadUpdateCommand(@JvmField val speed: Float) : b_2("onDownloadUpdate", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onDownloadUpdate(speed)
        }
    }

    /**
     * Called for every progress tick, so each tick passes through a.a and a.b like any other
     * command.
     */
    final override fun onDownloadUpdate(speed: Float) {
        val type = OnDownloadUpdateCommand(speed)
        a.a(type)
        if (a()) {
            return
        }
        b.forEach { it.onDownloadUpdate(speed) }
        a.b(type)
    }

    open inner class OnDownloadCompleteCommand : b_2("onDownloadComplete", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onDownloadComplete()
        }
    }

    final override fun onDownloadComplete() {
        val type = OnDownloadCompleteCommand()

        this.a.a(type)
        if (this.a()) {
            return
        } else {
            val iterator = this.b.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next()
                view.onDownloadComplete()
            }

            this.a.b(type)
        }
    }

    open inner class OnStartUploadCommand : b_2("onStartUpload", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onStartUpload()
        }
    }

    final override fun onStartUpload() {
        val type = OnStartUploadCommand()
        a.a(type)
        if (a()) {
            return
        }
        b.forEach { it.onStartUpload() }
        a.b(type)
    }

    /**
     * Holds the upload speed at the moment of the call for later replay.
     */
    open inner class OnUploadUpdateCommand(@JvmField val speed: Float) : b_2("onUploadUpdate", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onUploadUpdate(speed)
        }
    }

    final override fun onUploadUpdate(speed: Float) {
        val type = OnUploadUpdateCommand(speed)
        a.a(type)
        if (a()) {
            return
        }
        b.forEach { it.onUploadUpdate(speed) }
        a.b(type)
    }

    open inner class OnUploadCompleteCommand : b_2("onUploadComplete", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onUploadComplete()
        }
    }

    final override fun onUploadComplete() {
        val type = OnUploadCompleteCommand()
        a.a(type)
        if (a()) {
            return
        }
        b.forEach { it.onUploadComplete() }
        a.b(type)
    }

    /**
     * The banner text is stored so that a view attaching later can be shown the same text.
     */
    open inner class OnShowBannerCommand(@JvmField val text: String) : b_2("onShowBanner", com.a.a.b.a.a_2::class.java) {
        final override fun a(view: h) {
            (view as SpeedtestView).onShowBanner(text)
        }
    }

    final override fun onShowBanner(text: String) {
        val type = OnShowBannerCommand(text)
        a.a(type)
        if (a()) {
            return
        }
        b.forEach { it.onShowBanner(text) }
        a.b(type)
    }
}
