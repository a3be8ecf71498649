package com.dev.vpn.luxuryvpn.data.model

import org.json.JSONObject

/**
 * The config API's answer: the session token, when it ends, and the servers it may use.
 */
class ConfigResponse(json: JSONObject) {
    /**
     * A missing or mistyped key throws JSONException and fails the whole response.
     */
    val token: String = json.getString("token")
    val endTime: Long = json.getLong("end_time")
    val servers: List<Server> = json.getJSONArray("servers").let { list ->
        (0 until list.length()).map { list.getJSONObject(it).toServer() }
    }

    private fun JSONObject.toServer() = Server().also {
        it.host = getString("ip")
        it.country = getString("country")
        it.name = getString("obsKey")
        it.premium = getBoolean("isVip")
        // Ping holds the config's "load" figure, not a measured time.
        it.ping = getInt("load")
    }
}
