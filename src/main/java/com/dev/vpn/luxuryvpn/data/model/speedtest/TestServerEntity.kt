package com.dev.vpn.luxuryvpn.data.model.speedtest

/**
 * Default values stand in for attributes that loadServers never sets, such as extra.
 */
class TestServerEntity {
    var id: Int = 0
    var latitude: Double = 0.toDouble()
    var longitude: Double = 0.toDouble()
    var url: String = ""
    var name: String = ""
    var country: String = ""
    var countryCode: String = ""
    var sponsor: String = ""
    var extra: String = ""
    var host: String = ""
}
