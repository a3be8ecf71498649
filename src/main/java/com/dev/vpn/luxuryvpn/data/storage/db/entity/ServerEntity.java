/*
 * Holds one stored server record as public fields; strings start empty, load at zero and isRunning
 * at true until set.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.entity;

public class ServerEntity {

    public String ip = "";
    public int load = 0;
    public String obsKey = "";
    public String country = "";
    public boolean isVip = false;
    public String area = "";
    public boolean isRunning  = true;
}
