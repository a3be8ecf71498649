/*
 * A process-wide singleton serving both repository interfaces. Server queries go to the DAO set
 * through init, and each row is mapped to Server through ServersMapper. selectedServer and
 * autoConnect live only in memory, so they reset when the process dies. init must run before the
 * first query; otherwise reading the lateinit serversDao throws
 * UninitializedPropertyAccessException.
 */
package com.dev.vpn.luxuryvpn.data.storage

import android.content.Context
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.data.storage.db.dao.ServersDao
import com.dev.vpn.luxuryvpn.data.storage.db.mapper.ServersMapper
import com.dev.vpn.luxuryvpn.domain.storage.ILocalRepository
import com.dev.vpn.luxuryvpn.domain.storage.IServersStorage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The stored servers, through the DAO handed to init, and the server selected in this session.
 */
class LocalRepository private constructor() : ILocalRepository, IServersStorage {

    override var selectedServer: Server? = null

    override var autoConnect = false

    override fun clearSelectedServer() {
        selectedServer = null
    }

    override fun saveServers(servers: List<Server>): Completable = Completable.fromAction {
        // Nothing is written until the Completable is subscribed. Then every server goes to the
        // DAO in a single insertServers call.
        serversDao.insertServers(*servers.map { ServersMapper.toEntity(it) }.toTypedArray())
    }

    override fun getServerByHost(host: String): Maybe<Server> =
        serversDao.getServerByIp(host).map { ServersMapper.toServer(it) }

    /**
     * filterPremium true selects the free servers, false the VIP ones. GetLocalServers passes
     * !premium, so a premium user gets the VIP query.
     */
    override fun getServerByCountry(country: String, filterPremium: Boolean): Maybe<Server> =
        (if (filterPremium) serversDao.getFastestFreeServerByCountry(country) else serversDao.getFastestVipServerByCountry(country))
            .map { ServersMapper.toServer(it) }

    override fun getServers(filterPremium: Boolean): Single<List<Server>> =
        (if (filterPremium) serversDao.getFreeServers() else serversDao.getVipServers())
            .map { list -> list.map { ServersMapper.toServer(it) } }

    override fun getFastestServer(filterPremium: Boolean): Maybe<Server> =
        (if (filterPremium) serversDao.getFastestFreeServer() else serversDao.getFastestVipServer())
            .map { ServersMapper.toServer(it) }

    companion object {
        private lateinit var serversDao: ServersDao
        private var instance: LocalRepository? = null

        @JvmStatic
        fun init(dao: ServersDao) {
            serversDao = dao
        }

        /**
         * The context is not used. The first call creates the instance and later calls return that
         * same one.
         */
        @JvmStatic
        fun getInstance(context: Context?): LocalRepository =
            instance ?: LocalRepository().also { instance = it }
    }
}
