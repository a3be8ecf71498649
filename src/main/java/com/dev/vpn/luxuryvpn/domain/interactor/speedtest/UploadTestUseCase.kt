package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

class UploadTestUseCase(val url: String) {
    companion object {
    }
}
