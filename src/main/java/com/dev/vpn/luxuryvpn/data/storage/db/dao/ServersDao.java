package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import io.reactivex.Maybe;
import io.reactivex.Single;

import com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity;

import java.util.List;

/**
 * Query access to the Servers table, whose rows are keyed by ip.
 */
public interface ServersDao {

    Single<List<ServerEntity>> getServerList();

    Single<List<ServerEntity>> getAllServers();

    Maybe<ServerEntity> getLeastLoadedServer();

    Maybe<ServerEntity> getFirstServer();

    Maybe<ServerEntity> getServerByIp(String ip);

    Maybe<ServerEntity> getServerByObsKey(String key);

    Maybe<ServerEntity> getServerByArea(String area);

    /**
     * Returns one row id per inserted entity, in the order given.
     */
    Long[] insertServers(ServerEntity... servers);
}
