package com.dev.vpn.luxuryvpn.data.model;

/**
 * One VPN server as the app uses it; country holds the two-letter country code. The optimal
 * entry stands for the automatic choice and is made with a name only.
 */
public class Server {

    /**
     * Strings start empty, never null, for a server built here.
     */
    public String name = "";
    public String host = "";
    public String country = "";
    public String flagUrl = "";
    public int ping;
    public boolean premium;
    public boolean enabled = true;
    public boolean selected;
    public boolean optimal;

    public Server() {
    }

    /**
     * Only this constructor sets optimal; host and country stay empty.
     */
    public Server(String name) {
        this.name = name;
        this.optimal = true;
    }
}
