/*
 * Sets up process-wide services when the application starts. It installs global Rx error handling
 * and logging, and sets the app context. It clears the stored token when no VPN session is
 * connected. It then builds one Room database and hands its DAOs to the server and speed test
 * repositories, and finally starts billing, rating, ads, analytics and remote config.
 */
package com.dev.vpn.luxuryvpn.presentation

import android.app.Application
import androidx.room.Room
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.data.storage.LocalRepository
import com.dev.vpn.luxuryvpn.data.storage.SpeedtestRepository
import com.dev.vpn.luxuryvpn.data.storage.db.AppDatabase
import com.dev.vpn.luxuryvpn.domain.features.ads.AdStorage
import com.dev.vpn.luxuryvpn.domain.features.billing.BillingManager
import com.dev.vpn.luxuryvpn.domain.features.config.RemoteConfig
import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics
import com.dev.vpn.luxuryvpn.domain.features.rating.RatingManager
import com.dev.vpn.luxuryvpn.presentation.utils.AppUtils
import com.dev.vpn.luxuryvpn.presentation.utils.timber.NotLoggingTree
import com.facebook.stetho.Stetho
import com.signallab.lib.SignalService
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

class LuxuryApp : Application() {

    override fun onCreate() {
        super.onCreate()

        // Swallows every error that RxJava cannot deliver, such as one raised after a stream was
        // disposed, so that error does not crash the app.
        RxJavaPlugins.setErrorHandler { /*NOP*/ }
        Timber.plant(NotLoggingTree())
        Stetho.initializeWithDefaults(this)
        AppUtils.setContext(applicationContext)

        val isConnected = SignalService.isConnected()
        if (!isConnected) {
            // Without a live connection, the stored token is reset to an empty string.
            AppData.getInstance(this).token = ""
        }

        // The one database, shared by the server list and the speed test.
        val database = Room.databaseBuilder(this, AppDatabase::class.java, "app_database").build()
        LocalRepository.init(database.getServersDao())
        SpeedtestRepository.init(database.getTestServersDao(), database.getTestHistoryDao())

        BillingManager.getInstance().init(applicationContext)
        RatingManager.getInstance().initData(applicationContext)

        AdStorage.getInstance().init(this)

        // init tracking tools
        AppAnalytics.init(applicationContext)
        RemoteConfig.init()
    }
}
