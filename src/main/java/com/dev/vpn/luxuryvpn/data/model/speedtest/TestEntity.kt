package com.dev.vpn.luxuryvpn.data.model.speedtest

/**
 * Persisted form of a TestEntry; ping defaults to 1 here, unlike TestEntry's 0.
 */
class TestEntity {
    @JvmField
    var downloadSpeed: Float = 0.toFloat()
    @JvmField
    var uploadSpeed: Float = 0.toFloat()
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var serverHost: String = ""
    @JvmField
    var ping: Int = 1
    @JvmField
    var provider: String = ""
    @JvmField
    var networkType: String = ""
}
