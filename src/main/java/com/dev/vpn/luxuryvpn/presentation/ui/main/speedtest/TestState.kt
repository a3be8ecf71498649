/*
 * Mutable holder of one measurement's values with preset defaults; reading server before it is
 * assigned throws UninitializedPropertyAccessException.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity

class TestState {

    var ping: Int = 1

    var downloadSpeed: Float = 0f

    var uploadSpeed: Float = 0f

    var timestamp: Long = 0

    lateinit var server: TestServerEntity

    var provider: String = "Lifecell :)"

    var networkType: String = "3g"

}
