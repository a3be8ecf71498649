/*
 * Carries location and provider details for an IP address, filled either field by field or from a
 * JSON object.
 */
package com.dev.vpn.luxuryvpn.data.model.speedtest

import org.json.JSONObject

class IpInfo() {
    lateinit var country: String
    lateinit var countryCode: String
    lateinit var city: String
    lateinit var regionName: String
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    lateinit var isp: String

    /**
     * getString and getDouble throw JSONException when a key is absent, so every key read here is
     * required.
     */
    constructor(json: JSONObject) : this() {
        country = json.getString("country")
        countryCode = json.getString("countryCode")
        city = json.getString("city")
        regionName = json.getString("regionName")
        latitude = json.getDouble("lat")
        longitude = json.getDouble("lon")
        isp = json.getString("isp")
    }
}
