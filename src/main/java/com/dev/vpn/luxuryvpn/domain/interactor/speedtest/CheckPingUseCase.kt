/*
 * Wraps the ping measurement in an RxJava Single that runs on the io scheduler and delivers the
 * averaged milliseconds, or an error, on the Android main thread.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckPingUseCase(val host: String) {
    /**
     * Single.create calls the OnSubscribe once per subscriber, so each subscription starts a new
     * ping process.
     */
    fun execute(): Single<Int> = Single.create(CheckPingOnSubscribe(this))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        // Shared error path for CheckPingOnSubscribe; it skips onError once the subscriber has
        // disposed.
        fun signalPingError(emitter: SingleEmitter<Int>) {
            if (!emitter.isDisposed) emitter.onError(Throwable("Error during waiting ping"))
        }
    }
}
