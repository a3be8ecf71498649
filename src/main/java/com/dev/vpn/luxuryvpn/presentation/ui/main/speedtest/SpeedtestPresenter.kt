/*
 * Runs a network speed test as a chain of Rx subscriptions in which each step's success starts the
 * next: an optional server-list load, an IP location lookup, server selection, ping, download,
 * upload and then saving. Every stage first tells the view what it is doing, and an error reports
 * to the view without going on to the next stage. The stages share `currentTest`, which each one
 * fills in, so `startTest` must run before anything else.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import android.location.Location
import com.arellomobile.mvp.InjectViewState
import com.dev.vpn.luxuryvpn.data.storage.SpeedtestRepository
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.CheckPingUseCase
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.CheckServerUseCase
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.DownloadTestUseCase
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.SaveTestResultUseCase
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.UploadTestUseCase
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.execute
import com.dev.vpn.luxuryvpn.domain.storage.IAppData
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

@InjectViewState
class SpeedtestPresenter : BasePresenter<SpeedtestView>() {

    /**
     * Holds each stage's subscription so that `onDestroy` can cancel a run in progress.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var appData: IAppData

    /**
     * This is lateinit, so reading it before `startTest` throws. `server` must be set before the
     * ping, download and upload stages read its host and url.
     */
    private lateinit var currentTest: TestState

    fun startTest() {
        viewState.onTestStarted()
        // A new `TestState` is made on each start, so values from an earlier run are not carried
        // into the next one.
        currentTest = TestState()
        runTest()
    }

    private fun runTest() {
        // When `firstLaunch` is true, the server list is loaded before the IP lookup. Otherwise
        // the run goes straight to the lookup.
        if (appData.firstLaunch) loadServers() else fetchIpInfo()
    }

    private fun loadServers() {
        viewState.onCheckServer()
        disposables.add(
            SpeedtestRepository.loadServers().subscribe(
                {
                    // The timestamp is written only when the server load succeeds.
                    appData.timestamp = System.currentTimeMillis()
                    fetchIpInfo()
                },
                {
                    viewState.onServerError()
                }
            )
        )
    }

    private fun fetchIpInfo() {
        viewState.onCheckLocation()
        disposables.add(
            SpeedtestRepository.checkIpInfo().subscribe(
                {
                    viewState.onLocation(it.city)
                    // Builds a `Location` that carries only the latitude and longitude from the IP
                    // lookup, for server selection.
                    checkServer(it.countryCode, it.city, it.regionName, Location("").apply {
                        latitude = it.latitude
                        longitude = it.longitude
                    })
                },
                {
                    viewState.onServerError()
                }
            )
        )
    }

    override fun onDestroy() {
        if (!disposables.isDisposed) disposables.dispose()
        super.onDestroy()
    }

    private fun checkServer(code: String, city: String, region: String, location: Location) {
        viewState.onCheckServer()

        val useCase = CheckServerUseCase(code, city, region, location)
        val source = useCase.execute()

        disposables.add(
            source.subscribe(
                {
                    // Stored first because the transfer stages later read `server.url` from
                    // `currentTest`.
                    currentTest.server = it
                    // drop the port part of a "host:port" address
                    val host = currentTest.server.host.run {
                        val hasPort = contains(':')
                        if (hasPort) substring(0, indexOf(':')) else this
                    }
                    viewState.onServerReady(host)
                    viewState.onStartCheckingPing()
                    pingHost(host)
                },
                {
                    viewState.onServerError()
                }
            )
        )
    }

    private fun pingHost(host: String) {
        val useCase = CheckPingUseCase(host)
        val source = useCase.execute()

        disposables.add(
            source.subscribe(
                {
                    currentTest.ping = it
                    viewState.onPingSuccess(it)
                    // The download starts only after a successful ping, so a ping error stops the
                    // run here.
                    startDownload()
                },
                {
                    viewState.onPingError()
                }
            )
        )
    }

    private fun startUpload() {
        viewState.onStartUpload()

        // The upload uses the same server url as the download.
        val useCase = UploadTestUseCase(currentTest.server.url)
        val source = useCase.execute()

        disposables.add(
            source.subscribe(
                {
                    // This can fire many times. `uploadSpeed` ends up holding the last reported
                    // value, and that is the value saved.
                    currentTest.uploadSpeed = it
                    viewState.onUploadUpdate(it)
                },
                {
                    // A failed transfer ends the run, unsaved.
                    viewState.onUploadComplete()
                },
                {
                    viewState.onUploadComplete()
                    // Saving happens only after the upload completes, so the saved result includes
                    // the ping, the download speed and the last upload speed.
                    saveTestResult()
                }
            )
        )
    }

    private fun saveTestResult() {
        val useCase = SaveTestResultUseCase(currentTest)
        val source = useCase.execute()

        // The returned Disposable is not added to `disposables`, so `onDestroy` does not cancel
        // the save.
        source.subscribe()
    }

    private fun startDownload() {
        viewState.onStartDownload()

        val useCase = DownloadTestUseCase(currentTest.server.url)
        val downloadSource = useCase.execute()

        disposables.add(
            downloadSource.subscribe(
                {
                    // Each update overwrites the last one, so the final reported speed is the one
                    // kept.
                    currentTest.downloadSpeed = it
                    viewState.onDownloadUpdate(it)
                },
                {
                    // A failed transfer ends the run, unsaved.
                    viewState.onUploadComplete()
                },
                {
                    viewState.onDownloadComplete()
                    // The upload starts only when the download completes, so the two transfers
                    // never run at the same time.
                    startUpload()
                }
            )
        )
    }

}
