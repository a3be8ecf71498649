package com.dev.vpn.luxuryvpn.domain.features.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfig {

    private val firebaseConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Applied once, when the object is first touched; fetches made before this async call
     * completes may still use the default interval.
     */
    init {
        val settings = FirebaseRemoteConfigSettings.Builder().run {
            // 60 * 60 * 2 = 7200 seconds, so cached values are refetched at most every two hours.
            setMinimumFetchIntervalInSeconds(60 * 60 * 2L)
            build()
        }
        firebaseConfig.setConfigSettingsAsync(settings)
    }

    /** Called at start so that the settings above are applied then. */
    fun init() {}

}
