/*
 * Declares the screen callbacks a presenter calls through a speed test: location, server lookup,
 * ping, download and upload, with Int ping, Float speeds and banner text; extending MvpView lets
 * Moxy wrap it in a view state.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.arellomobile.mvp.MvpView

interface SpeedtestView: MvpView {
    fun onTestStarted()
    fun showDefaultState()
    fun onCheckLocation()
    fun onLocation(location: String)
    fun onCheckServer()
    fun onServerReady(server: String)
    fun onServerError()
    fun onStartCheckingPing()
    fun onPingSuccess(ping: Int)
    fun onPingError()
    fun onStartDownload()
    fun onDownloadUpdate(speed: Float)
    fun onDownloadComplete()
    fun onStartUpload()
    fun onUploadUpdate(speed: Float)
    fun onUploadComplete()
    fun onShowBanner(text: String)
}
