/*
 * Builds a Flowable of download-speed samples on a new SpeedTestSocket for each execute call.
 * LATEST backpressure means a slow main-thread consumer sees only the newest sample.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import fr.bmartel.speedtest.SpeedTestSocket
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DownloadTestUseCase(val url: String) {
    fun execute(): Flowable<Float> =
        Flowable.create(DownloadTestOnSubscribe(this, SpeedTestSocket()), BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        // 1024 * 1024 = 1,048,576 bytes.
        val sampleSize = 1024 * 1024 // 1MB
    }
}
