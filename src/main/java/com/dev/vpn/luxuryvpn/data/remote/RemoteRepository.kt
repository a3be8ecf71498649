package com.dev.vpn.luxuryvpn.data.remote

import android.content.Context
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.data.model.ConfigResponse
import com.dev.vpn.luxuryvpn.domain.utils.makeCall
import io.reactivex.Single
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.io.IOException

/**
 * The config API at BuildConfig.CONFIG_URL.
 */
class RemoteRepository(context: Context?) {

    /**
     * Fails on a network error or any answer other than 2xx.
     */
    fun loadConfig(): Single<ConfigResponse> = Single.fromCallable {
        // Runs on the subscribing thread; use closes the response and its body on every path.
        OkHttpClient().makeCall(BuildConfig.CONFIG_URL + "config").use { response ->
            if (!response.isSuccessful) throw IOException("Config request failed: " + response.code())
            // A missing body throws here; text that is not JSON throws JSONException; either fails
            // the Single.
            ConfigResponse(JSONObject(response.body()!!.string()))
        }
    }
}
