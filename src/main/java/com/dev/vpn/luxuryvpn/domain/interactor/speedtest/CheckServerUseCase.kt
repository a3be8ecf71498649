/*
 * Holds the country code, city, region and device location that CheckServerOnSubscribe matches
 * servers against. Its execute() extension runs that selection on the io scheduler and delivers
 * the result on the main thread.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import android.location.Location
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckServerUseCase(
    val countryCode: String,
    val city: String,
    val region: String,
    val location: Location
)

/**
 * Declared as an extension function, so callers must import it alongside the class.
 */
fun CheckServerUseCase.execute(): Single<TestServerEntity> = Single.create(CheckServerOnSubscribe(this))
    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
