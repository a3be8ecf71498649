package com.dev.vpn.luxuryvpn.data.storage.db.mapper;

import com.dev.vpn.luxuryvpn.data.model.Server;
import com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity;

public class ServersMapper {

    /**
     * Copies every stored field and always resets selected to false, so selection is never
     * restored from storage.
     */
    public static Server toServer(ServerEntity entity){
        Server server = new Server();
        server.name = entity.name;
        server.selected = false;
        server.flagUrl = entity.flagUrl;
        server.host = entity.host;
        server.country = entity.country;
        server.enabled = entity.enabled;
        server.premium = entity.premium;
        server.ping = entity.ping;
        return server;
    }

    public static ServerEntity toEntity(Server server){
        // Selection is not copied into the entity; only the fields the row holds are written.
        ServerEntity entity = new ServerEntity();
        entity.flagUrl = server.flagUrl;
        entity.name = server.name;
        entity.host = server.host;
        entity.country = server.country;
        entity.enabled = server.enabled;
        entity.premium = server.premium;
        entity.ping = server.ping;
        return entity;
    }
}
