package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import android.location.Location

class CheckServerUseCase(
    val countryCode: String,
    val city: String,
    val region: String,
    val location: Location
)
