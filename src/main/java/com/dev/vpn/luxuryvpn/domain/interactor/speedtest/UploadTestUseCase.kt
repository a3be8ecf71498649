/*
 * Builds a Flowable of upload-speed samples on a new SpeedTestSocket for each execute call. It
 * subscribes on io and delivers on the main thread with LATEST backpressure.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import fr.bmartel.speedtest.SpeedTestSocket
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadTestUseCase(val url: String) {
    fun execute(): Flowable<Float> =
        Flowable.create(UploadTestOnSubscribe(this, SpeedTestSocket()), BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
