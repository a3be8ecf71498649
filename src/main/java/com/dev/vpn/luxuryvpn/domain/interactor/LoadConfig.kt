package com.dev.vpn.luxuryvpn.domain.interactor

import android.content.Context
import com.dev.vpn.luxuryvpn.data.model.ConfigResponse
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.data.remote.RemoteRepository
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.data.storage.LocalRepository
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.listener.ServerChangedListener
import io.reactivex.Completable

/**
 * Loads the config: the servers go to the local database, the token to AppData, and the selected
 * server (the optimal entry when none is) with the config to the listener.
 */
class LoadConfig(private val context: Context?) {
    var listener: ServerChangedListener? = null
    var config: ConfigResponse? = null
        private set

    /**
     * AppData and the listener are touched only after the servers are saved; a save error fails
     * the Completable.
     */
    fun loadConfig(): Completable = RemoteRepository(context).loadConfig().flatMapCompletable { config ->
        val repository = LocalRepository.getInstance(context)
        repository.saveServers(config.servers).doOnComplete {
            this.config = config
            AppData.getInstance(context).token = config.token
            // A new optimal entry is made each time no server is selected; only its name is set.
            val server = repository.selectedServer ?: Server("Optimal server")
            listener?.onServerChanged(server, config, config.endTime, null, false)
        }
    }
}
