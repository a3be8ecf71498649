/*
 * Copies a finished test's state into a TestEntry, saves it through SpeedtestRepository, then
 * completes without emitting any items. It first writes the current time back into the shared
 * TestState, so the caller's state and the saved row carry the same timestamp. If saveTest throws,
 * Observable.create routes the exception to onError and onComplete is never reached.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntry
import com.dev.vpn.luxuryvpn.data.storage.SpeedtestRepository

class SaveTestResultOnSubscribe(private val useCase: SaveTestResultUseCase) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // The save time becomes the test's timestamp.
        useCase.testState.timestamp = System.currentTimeMillis()
        SpeedtestRepository.saveTest(
            TestEntry().also {
                it.timestamp = useCase.testState.timestamp
                // Reads server.host, so testState.server must be set before saving.
                it.serverHost = useCase.testState.server.host
                it.provider = useCase.testState.provider
                it.networkType = useCase.testState.networkType
                it.downloadSpeed = useCase.testState.downloadSpeed
                it.uploadSpeed = useCase.testState.uploadSpeed
                it.ping = useCase.testState.ping
            }
        )
        // Completion is the only signal sent; subscribers must listen for onComplete, not for
        // items.
        emitter.onComplete()
    }
}
