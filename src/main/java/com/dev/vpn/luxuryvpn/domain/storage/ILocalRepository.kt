package com.dev.vpn.luxuryvpn.domain.storage

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import com.dev.vpn.luxuryvpn.data.model.Server

/**
 * Persistence contract for the server list, exposed through RxJava types so callers pick the
 * thread.
 */
interface ILocalRepository {
    fun saveServers(servers: List<Server>): Completable

    /**
     * Maybe completes empty rather than failing when no server has this host.
     */
    fun getServerByHost(host: String): Maybe<Server>

    fun getServerByCountry(country: String, filterPremium: Boolean): Maybe<Server>

    /**
     * filterPremium controls whether premium servers are left out of the result.
     */
    fun getServers(filterPremium: Boolean): Single<List<Server>>

    fun getFastestServer(filterPremium: Boolean): Maybe<Server>
}
