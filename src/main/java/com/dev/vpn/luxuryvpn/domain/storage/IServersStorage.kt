/*
 * Holds the chosen server, which can be cleared, and an auto-connect flag.
 */
package com.dev.vpn.luxuryvpn.domain.storage

import com.dev.vpn.luxuryvpn.data.model.Server

interface IServersStorage {
    var selectedServer: Server?

    var autoConnect: Boolean

    fun clearSelectedServer()
}
