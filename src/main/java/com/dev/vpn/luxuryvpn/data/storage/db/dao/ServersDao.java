/*
 * Defines the ServerEntity queries. Lists come back as RxJava Single values, and single-row
 * lookups come back as Maybe, which completes empty when no row matches.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import io.reactivex.Maybe;
import io.reactivex.Single;

import com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity;

import java.util.List;

public interface ServersDao {

    Single<List<ServerEntity>> getFreeServers();

    Single<List<ServerEntity>> getVipServers();

    Maybe<ServerEntity> getFastestFreeServer();

    Maybe<ServerEntity> getFastestVipServer();

    Maybe<ServerEntity> getFastestVipServerByCountry(String country);

    Maybe<ServerEntity> getFastestFreeServerByCountry(String country);

    Maybe<ServerEntity> getServerByIp(String ip);

    /**
     * Varargs, so callers can pass an array or separate entities; the result is an array of Long.
     */
    Long[] insertServers(ServerEntity... servers);
}
