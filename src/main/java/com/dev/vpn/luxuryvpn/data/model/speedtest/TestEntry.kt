package com.dev.vpn.luxuryvpn.data.model.speedtest

class TestEntry {
    var downloadSpeed: Float = 0.toFloat()
    var uploadSpeed: Float = 0.toFloat()
    var timestamp: Long = 0
    var serverHost: String = ""
    var status: Int = 0
    var ipAddress: String = ""
    var ispName: String = ""

    /**
     * Entries are equal when all their fields are.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is TestEntry) {
            false
        } else serverHost == other.serverHost && status == other.status &&
            downloadSpeed == other.downloadSpeed && uploadSpeed == other.uploadSpeed &&
            timestamp == other.timestamp && ipAddress == other.ipAddress && ispName == other.ispName
    }

    /**
     * Field order matters: reordering changes the hash.
     */
    override fun hashCode(): Int {
        var result = serverHost.hashCode()
        result = 31 * result + status
        result = 31 * result + downloadSpeed.hashCode()
        result = 31 * result + uploadSpeed.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + ipAddress.hashCode()
        result = 31 * result + ispName.hashCode()
        return result
    }
}
