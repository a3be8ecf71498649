package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

class DownloadTestUseCase(val url: String) {
    companion object {
        /**
         * Divisor that turns reported byte figures into MB: 2,097,152 gives 2.0.
         */
        val sampleSize = 1024 * 1024 // 1MB
    }
}
