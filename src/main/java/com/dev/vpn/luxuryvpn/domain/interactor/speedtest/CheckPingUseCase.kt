package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import c.b.w

class CheckPingUseCase(val host: String) {
    companion object {
        /**
         * Skips the error when the emitter reports itself done, so a late failure is not delivered
         * after disposal.
         */
        fun signalPingError(emitter: w<Int>) {
            if (!emitter.b()) emitter.a(Throwable("Error during waiting ping"))
        }
    }
}
