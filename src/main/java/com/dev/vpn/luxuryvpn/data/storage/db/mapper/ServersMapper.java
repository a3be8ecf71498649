/*
 * Converts between the stored ServerEntity and the Server model field by field, pairing fields
 * whose names differ: obsKey with name, area with flagUrl, ip with host, isRunning with enabled,
 * isVip with premium, and load with ping. Selection is not stored, so every Server built here
 * starts unselected.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.mapper;

import com.dev.vpn.luxuryvpn.data.model.Server;
import com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity;

public class ServersMapper {

    public static Server toServer(ServerEntity entity){
        Server server = new Server();
        server.name = entity.obsKey;
        server.selected = false;
        server.flagUrl = entity.area;
        server.host = entity.ip;
        server.country = entity.country;
        server.enabled = entity.isRunning;
        server.premium = entity.isVip;
        server.ping = entity.load;
        return server;
    }

    public static ServerEntity toEntity(Server server){
        ServerEntity entity = new ServerEntity();
        entity.area = server.flagUrl;
        entity.obsKey = server.name;
        entity.ip = server.host;
        entity.country = server.country;
        entity.isRunning = server.enabled;
        entity.isVip = server.premium;
        entity.load = server.ping;
        return entity;
    }
}
