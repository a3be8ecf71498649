package com.dev.vpn.luxuryvpn.data.storage.db.entity;

/**
 * Plain storage row for a server; every string defaults to empty and enabled defaults to true.
 */
public class ServerEntity {

    public String host = "";
    public int ping = 0;
    public String name = "";
    public String country = "";
    public boolean premium = false;
    public String flagUrl = "";
    public boolean enabled  = true;
}
