/*
 * Chooses one speed-test server for a country from the repository. It prefers a server whose name
 * equals the city, then one whose name equals the region, and otherwise takes the server nearest
 * to the use case's location. The lookup runs synchronously inside Single.create. It emits the
 * chosen server unless the subscriber has already disposed.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import android.location.Location
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity
import com.dev.vpn.luxuryvpn.data.storage.SpeedtestRepository

class CheckServerOnSubscribe(private val useCase: CheckServerUseCase) : SingleOnSubscribe<TestServerEntity> {

    override fun subscribe(emitter: SingleEmitter<TestServerEntity>) {
        // Runs on the subscribing thread; CheckServerUseCase.execute places it on io.
        val countryServers = SpeedtestRepository.getServersByCountry(useCase.countryCode)

        var serverPair: Pair<TestServerEntity, Location>? = null
        // Both filters compare against the server name, so a region match is used only when no
        // server is named after the city.
        val filterCity = countryServers.filter { it.name == useCase.city }
        val filterRegion = countryServers.filter { it.name == useCase.region }
        val server: TestServerEntity = if (filterCity.isNotEmpty()) {
            filterCity.first()
        } else {
            if (filterRegion.isNotEmpty()) {
                filterRegion.first()
            } else {
                // Tracks the nearest server so far. A candidate replaces serverPair only when it
                // is strictly closer, so ties keep the earlier server: distances of 40 km, 25 km
                // and 25 km pick the second server.
                countryServers.forEach {
                    // Only latitude and longitude are set, which is all distanceTo uses.
                    val serverLocation = Location("")
                    serverLocation.latitude = it.latitude
                    serverLocation.longitude = it.longitude
                    if (serverPair == null) {
                        serverPair = Pair(it, serverLocation)
                    } else if (useCase.location.distanceTo(
                            serverPair!!.second
                        ) > useCase.location.distanceTo(serverLocation)
                    ) {
                        serverPair = Pair(it, serverLocation)
                    }
                }
                // The fallback after ?: runs only when serverPair stayed null, which happens when
                // the country list is empty. In that case first() throws NoSuchElementException,
                // and Single.create passes it to onError.
                serverPair?.first ?: countryServers.first()
            }
        }
        if (!emitter.isDisposed) emitter.onSuccess(server)
    }

}
