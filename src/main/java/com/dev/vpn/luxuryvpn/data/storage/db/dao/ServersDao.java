package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import c.b.m;
import c.b.v;

import com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity;

import java.util.List;

/**
 * Query access to the Servers table, whose rows are keyed by ip.
 */
public interface ServersDao {

    v<List<ServerEntity>> getServerList();

    v<List<ServerEntity>> getAllServers();

    m<ServerEntity> getLeastLoadedServer();

    m<ServerEntity> getFirstServer();

    m<ServerEntity> getServerByIp(String ip);

    m<ServerEntity> getServerByObsKey(String key);

    m<ServerEntity> getServerByArea(String area);

    /**
     * Returns one row id per inserted entity, in the order given.
     */
    Long[] insertServers(ServerEntity... servers);
}
