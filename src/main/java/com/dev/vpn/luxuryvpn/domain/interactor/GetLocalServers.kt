package com.dev.vpn.luxuryvpn.domain.interactor

import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.domain.storage.ILocalRepository
import io.reactivex.Single

/**
 * The stored servers the picker lists, one per country: the VIP ones for a premium user, the
 * free ones otherwise. The picker puts its optimal entry before them.
 */
class GetLocalServers(private val repository: ILocalRepository) {

    /**
     * The flag is inverted: premium true passes filterPremium false, which selects the VIP
     * servers.
     */
    fun loadServers(premium: Boolean): Single<List<Server>> = repository.getServers(!premium)
}
