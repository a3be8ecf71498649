package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntry
import com.dev.vpn.luxuryvpn.data.storage.SpeedtestRepository

class SaveTestResultUseCaseExecute1(private val useCase: SaveTestResultUseCase) : ObservableOnSubscribe<Any> {
    override fun subscribe(it: ObservableEmitter<Any>) {
        // The test state's ping field is overwritten with the save time, which becomes the entry's
        // timestamp.
        useCase.testState.ping= System.currentTimeMillis()
        SpeedtestRepository.saveTest(
            TestEntry().also {
                it.timestamp = useCase.testState.ping
                it.serverHost = useCase.testState.server.host
                // Provider is stored as the IP address and network type as the ISP name; readers
                // of TestEntry see these values under those names.
                it.ipAddress = useCase.testState.provider
                it.ispName = useCase.testState.networkType
                it.downloadSpeed = useCase.testState.downloadSpeed
                it.uploadSpeed = useCase.testState.uploadSpeed
                it.status = useCase.testState.stage
            }
        )
        it.onComplete()
    }
}
