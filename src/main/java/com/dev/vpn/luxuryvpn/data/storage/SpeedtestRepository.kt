/*
 * Fetches the caller's public IP details and the speed-test server list over HTTP, and passes
 * results to the server and history DAOs. init has to run before any method that uses a DAO. Both
 * network calls run on the io scheduler and deliver on the Android main thread. loadServers saves
 * the parsed list through saveServers before it signals completion. saveTest converts an in-memory
 * TestEntry into a TestEntity for the history DAO.
 */
package com.dev.vpn.luxuryvpn.data.storage

import com.dev.vpn.luxuryvpn.data.model.speedtest.IpInfo
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntity
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntry
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestHistoryDao
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestServersDao
import com.dev.vpn.luxuryvpn.domain.storage.ISpeedtestRepository
import com.dev.vpn.luxuryvpn.domain.utils.createXmlParser
import com.dev.vpn.luxuryvpn.domain.utils.makeCall
import com.dev.vpn.luxuryvpn.domain.utils.readText

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

import java.io.IOException
import java.util.concurrent.TimeUnit

object SpeedtestRepository : ISpeedtestRepository {
    private lateinit var serversDao: TestServersDao
    private lateinit var historyDao: TestHistoryDao

    /**
     * Call this before getServersByCountry, saveServers, saveTest or loadServers; until then,
     * reading either DAO throws UninitializedPropertyAccessException.
     */
    fun init(serversDao: TestServersDao, historyDao: TestHistoryDao) {
        this.serversDao = serversDao
        this.historyDao = historyDao
    }

    fun getServersByCountry(countryCode: String) =
        serversDao.getServersByCountry(countryCode)

    fun saveServers(servers: List<TestServerEntity>) =
        serversDao.insertServers(servers)

    /**
     * Copies all seven fields, so TestEntity's own ping default of 1 never reaches the history
     * DAO.
     */
    fun saveTest(test: TestEntry) {
        TestEntity().apply {
            serverHost = test.serverHost
            ping = test.ping
            downloadSpeed = test.downloadSpeed
            uploadSpeed = test.uploadSpeed
            timestamp = test.timestamp
            provider = test.provider
            networkType = test.networkType
        }.also { historyDao.insert(it) }
    }

    fun checkIpInfo(): Single<IpInfo> =
        Single.create<IpInfo> ({
            // Builds a new client on every call and sets only a 10-second connect timeout; read
            // and write timeouts keep OkHttp's defaults.
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build()

            val response = client.makeCall("http://ip-api.com/json")

            // If the subscriber has already disposed, nothing is emitted, but the response is
            // still closed below.
            if (!it.isDisposed) {
                if (response.isSuccessful) {
                    // A missing body becomes an empty string, which the JSONObject constructor
                    // rejects with a JSONException that Single.create passes to the subscriber as
                    // an error.
                    val result = response.body()?.byteStream()?.readText() ?: ""

                    it.onSuccess(IpInfo(JSONObject(result)))
                } else {
                    it.onError(Exception("Speedtest Unknown Exception"))
                }
            }
            response.close()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Completes only when at least one server was parsed and saved; a failed response or missing
     * body is an error.
     */
    fun loadServers(): Completable =
        Completable.create ({ emitter ->
            try {
                // The read timeout (20 s) is longer than the connect and write timeouts (10 s
                // each), and createInterceptor logs every request and response body.
                val httpClient = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(createInterceptor())
                    .build()

                val response = httpClient.makeCall("http://www.speedtest.net/speedtest-servers.php")

                if (response.isSuccessful) {
                    // let returns the result of use, which is Unit when a body exists and null
                    // otherwise; only null triggers the elvis branch. use closes the stream once
                    // parsing ends.
                    response.body().let {
                        it?.byteStream()?.use { inputStream ->
                            val parser = inputStream.createXmlParser()

                            // The current event must be the opening settings tag; otherwise
                            // require throws XmlPullParserException, which the IOException catch
                            // below does not handle.
                            parser.require(XmlPullParser.START_TAG, null, "settings")
                            parser.next()

                            val servers = mutableListOf<TestServerEntity>()
                            do {
                                // Only start tags named server create entries; every other event
                                // just moves the parser forward.
                                if (parser.name == "server" &&
                                    parser.eventType == XmlPullParser.START_TAG
                                ) {
                                    TestServerEntity().apply {
                                        id = parser.getAttributeValue(null, "id").toInt()
                                        countryCode = parser.getAttributeValue(null, "cc")
                                        country = parser.getAttributeValue(null, "country")
                                        host = parser.getAttributeValue(null, "host")
                                        latitude = parser.getAttributeValue(null, "lat").toDouble()
                                        longitude = parser.getAttributeValue(null, "lon").toDouble()
                                        name = parser.getAttributeValue(null, "name")
                                        sponsor = parser.getAttributeValue(null, "sponsor")
                                        url = parser.getAttributeValue(null, "url")
                                    }.also {
                                        servers.add(it)
                                    }
                                }

                                // The parser advances before the exit test, so the loop stops as
                                // soon as it reaches the closing servers tag.
                                parser.next()
                            } while (parser.name != "servers" ||
                                parser.eventType != XmlPullParser.END_TAG
                            )

                            // saveServers runs on this io thread and finishes before onComplete is
                            // signalled.
                            if (!emitter.isDisposed) {
                                if (servers.size > 0) {
                                    saveServers(servers)
                                    emitter.onComplete()
                                } else {
                                    emitter.onError(Throwable("Error during loading servers"))
                                }
                            }
                        }
                    } ?: run { if (!emitter.isDisposed) emitter.onError(Throwable("Error during loading servers")) }
                } else {
                    // This branch never reaches use, so the response is closed here explicitly.
                    response.close()
                    if (!emitter.isDisposed) emitter.onError(Throwable("Error during loading servers"))
                }
            } catch (e: IOException) {
                // Only I/O failures from the call or from reading the stream are caught here.
                if (!emitter.isDisposed) emitter.onError(e)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * BODY level logs request and response lines, headers and bodies.
     */
    fun createInterceptor() = HttpLoggingInterceptor()
            .apply {
                setLevel(HttpLoggingInterceptor.Level.BODY)
            }
}
