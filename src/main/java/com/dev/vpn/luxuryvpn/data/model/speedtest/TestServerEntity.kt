/*
 * Holds one speed-test server's id, coordinates, URL, host, name, sponsor, country and country
 * code as JVM fields; loadServers fills all of them except extra.
 */
package com.dev.vpn.luxuryvpn.data.model.speedtest

class TestServerEntity {
    @JvmField
    var id: Int = 0
    @JvmField
    var latitude: Double = 0.toDouble()
    @JvmField
    var longitude: Double = 0.toDouble()
    @JvmField
    var url: String = ""
    @JvmField
    var name: String = ""
    @JvmField
    var country: String = ""
    @JvmField
    var countryCode: String = ""
    @JvmField
    var sponsor: String = ""
    @JvmField
    var extra: String = ""
    @JvmField
    var host: String = ""
}
