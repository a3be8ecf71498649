/*
 * Wraps a TestState for saving. execute() runs the save on the io scheduler and, unlike the other
 * speed-test use cases, does not move delivery to the main thread.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest.TestState
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class SaveTestResultUseCase(val testState: TestState)

fun SaveTestResultUseCase.execute(): Observable<Any> = Observable.create(SaveTestResultOnSubscribe(this))
    .subscribeOn(Schedulers.io())
