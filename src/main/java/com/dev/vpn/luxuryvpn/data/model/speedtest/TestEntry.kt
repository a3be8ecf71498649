/*
 * Holds one speed test's result in memory: download and upload speed, ping, timestamp, server
 * host, provider and network type, compared and hashed by value.
 */
package com.dev.vpn.luxuryvpn.data.model.speedtest

class TestEntry {
    var downloadSpeed: Float = 0.toFloat()
    var uploadSpeed: Float = 0.toFloat()
    var timestamp: Long = 0
    var serverHost: String = ""
    var ping: Int = 0
    var provider: String = ""
    var networkType: String = ""

    /**
     * Entries are equal when all their fields are.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is TestEntry) {
            false
        } else serverHost == other.serverHost && ping == other.ping &&
            downloadSpeed == other.downloadSpeed && uploadSpeed == other.uploadSpeed &&
            timestamp == other.timestamp && provider == other.provider && networkType == other.networkType
    }

    /**
     * Field order matters: reordering changes the hash.
     */
    override fun hashCode(): Int {
        var result = serverHost.hashCode()
        // ping is already an Int, so it is added directly, while the Float, Long and String fields
        // contribute their own hashCode.
        result = 31 * result + ping
        result = 31 * result + downloadSpeed.hashCode()
        result = 31 * result + uploadSpeed.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + networkType.hashCode()
        return result
    }
}
