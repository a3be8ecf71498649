package com.dev.vpn.luxuryvpn.domain.features.ads

import android.content.Context

class PlacementsStorage(context: Context) {

    private val appContext = context

    companion object {
        val adUnitId: String
            get()  {
                return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            }
    }
}
