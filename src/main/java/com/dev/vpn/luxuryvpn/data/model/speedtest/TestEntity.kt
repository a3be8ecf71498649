package com.dev.vpn.luxuryvpn.data.model.speedtest

/**
 * Persisted form of a TestEntry; status defaults to 1 here, unlike TestEntry's 0.
 */
class TestEntity {
    var downloadSpeed: Float = 0.toFloat()
    var uploadSpeed: Float = 0.toFloat()
    var timestamp: Long = 0
    var serverHost: String = ""
    var status: Int = 1
    var ipAddress: String = ""
    var ispName: String = ""
}
