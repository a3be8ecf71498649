package com.dev.vpn.luxuryvpn.domain.storage

import com.dev.vpn.luxuryvpn.data.model.Server

interface IServersStorage {
    /**
     * Returns null when no server has been selected.
     */
    fun getSelectedServer(): Server?

    fun setSelectedServer(server: Server?)

    fun setAutoConnect(isAuto: Boolean)

    fun clearSelectedServer()
}
