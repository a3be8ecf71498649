/*
 * Checks the speed test screen end to end and its use cases one by one. The screen's requests go
 * through the JVM proxy setting to a local stub. Pointing the proxy at a closed port, or at a
 * server with no handlers, turns those requests into failures. Results are read from the views and
 * from the history table of app_database, opened read-only. The use-case tests wrap
 * CheckServerOnSubscribe, CheckPingOnSubscribe and DownloadTestOnSubscribe directly in Single or
 * Flowable, using stored test servers or a SpeedTestSocket whose download feeds fixed reports.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.data.storage.SpeedtestRepository
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.*
import com.dev.vpn.luxuryvpn.domain.utils.MathUtils
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity
import com.dev.vpn.luxuryvpn.resetApp
import com.dev.vpn.stub.SpeedtestServer
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import fr.bmartel.speedtest.inter.IRepeatListener
import fr.bmartel.speedtest.model.SpeedTestMode
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedtestTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance for each test, so each test gets its own stub, stopped in
     * tearDown.
     */
    private val server = SpeedtestServer(SpeedtestServer.DATA)

    /** The list and the lookup reach the stand-in through the JVM's proxy setting. */
    @Before
    fun route() {
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", server.port.toString())
    }

    @After
    fun tearDown() {
        server.stop()
        // Clearing the proxy keeps later tests in this JVM from sending HTTP to the stopped stub's
        // port.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        resetApp()
    }

    private fun waitFor(done: () -> Boolean) {
        // The deadline is checked before each sleep, so a stalled run fails within 30 seconds.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openSpeedTest(): MainActivity {
        AppData.getInstance(app).isRateShown = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switching to the speed test screen needs an idle so its views are attached before the
        // start button is looked up.
        activity.findViewById<View>(R.id.btn_speedtest).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Start is tapped without idling, so the caller sees the state right after the tap.
        activity.findViewById<View>(R.id.btnStartTest).performClick()
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.repeatShown() = findViewById<View>(R.id.btnRepeatTest).visibility == View.VISIBLE

    /**
     * Reads the history table straight through SQLite. Each of the count rows advances the cursor
     * once and becomes one list in the query's column order.
     */
    private fun history(): List<List<Any>> = SQLiteDatabase.openDatabase(
        app.getDatabasePath("app_database").path, null, SQLiteDatabase.OPEN_READONLY
    ).use { db ->
        db.rawQuery("select host, ping, download_speed, upload_speed, provider from history", null).use { c ->
            List(c.count) { c.moveToNext(); listOf(c.getString(0), c.getInt(1), c.getFloat(2), c.getFloat(3), c.getString(4)) }
        }
    }

    @Test
    fun startLoadsListLocatesServerPingsDownloadsUploadsAndSaves() {
        val activity = openSpeedTest()
        // The start button hides as soon as the run begins.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btnStartTest).visibility)
        // The repeat button appearing marks the end of a run, whether it succeeded or not.
        waitFor { activity.repeatShown() }
        // A completed run clears firstLaunch.
        assertFalse(AppData.getInstance(app).firstLaunch)
        assertEquals("Amsterdam", activity.text(R.id.locationValue))
        assertEquals("localhost", activity.text(R.id.hostValue))
        // loopback answers in well under 1 ms; the mean of the four replies is truncated
        assertEquals("0 ms", activity.text(R.id.pingValue))
        val download = activity.text(R.id.downloadValue).toFloat()
        val upload = activity.text(R.id.uploadValue).toFloat()
        // Speeds are parsed from the views. The stub's upload count shows that the upload really
        // reached it.
        assertTrue(download > 1 && upload > 1 && server.uploaded > 0)
        waitFor { history().isNotEmpty() }
        // The saved row holds the host with the stub's port, a ping of 0, the same speeds the
        // screen shows and the provider from the lookup.
        assertEquals(
            listOf(listOf("localhost:${server.port}", 0, download, upload, "Lifecell :)")),
            history()
        )

        activity.findViewById<View>(R.id.btnRepeatTest).performClick()
        // Repeat resets the ping to -- at once, and a second run adds a second row.
        assertEquals("--", activity.text(R.id.pingValue))
        waitFor { history().size == 2 }
    }

    @Test
    fun failedLookupShowsErrorAndRepeat() {
        AppData.getInstance(app).timestamp = 1
        // The port of a socket opened and closed at once has no listener. Proxied requests are
        // refused, so location and host show Error.
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        val activity = openSpeedTest()
        waitFor { activity.repeatShown() }
        assertEquals("Error", activity.text(R.id.locationValue))
        assertEquals("Error", activity.text(R.id.hostValue))
    }

    @Test
    fun refusedListShowsErrorAndRepeat() {
        // A server with no handlers answers every request with 404, so the list request fails with
        // an error response rather than a refused connection.
        val refusing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply { start() }
        System.setProperty("http.proxyPort", refusing.address.port.toString())
        val activity = openSpeedTest()
        waitFor { activity.repeatShown() }
        refusing.stop(0)
        assertEquals("Error", activity.text(R.id.hostValue))
        // With the list failed, firstLaunch stays true.
        assertTrue(AppData.getInstance(app).firstLaunch)
    }

    @Test
    fun failedDownloadEndsTheRunUnsaved() {
        AppData.getInstance(app).timestamp = 1
        val closed = ServerSocket(0).use { it.localPort }
        // The only stored server points its URL at a closed port, so the download derived from it
        // cannot connect.
        Single.fromCallable { SpeedtestRepository.saveServers(listOf(server(1, "Amsterdam", "NL", 52.37, 4.9).apply {
            host = "localhost"; url = "http://localhost:$closed/speedtest/upload.php"
        })) }.subscribeOn(Schedulers.io()).blockingGet()
        val activity = openSpeedTest()
        waitFor { activity.repeatShown() }
        // The download area stays visible after the failure, and no result is saved.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.downloadContainer).visibility)
        assertTrue(history().isEmpty())
    }

    @Test
    fun savingAResultCompletes() {
        val state = TestState().apply { server = TestServerEntity() }
        // Even a server entity with no fields set saves and completes within five seconds.
        SaveTestResultUseCase(state).execute().test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
    }

    private fun server(id: Int, name: String, cc: String, lat: Double, lon: Double) =
        TestServerEntity().apply { this.id = id; this.name = name; countryCode = cc; latitude = lat; longitude = lon }

    private fun nearest(city: String, region: String, lat: Double, lon: Double): String {
        val useCase = CheckServerUseCase("NL", city, region, Location("").apply { latitude = lat; longitude = lon })
        // blockingGet returns the chosen server, and only its name is compared.
        return Single.create(CheckServerOnSubscribe(useCase)).subscribeOn(Schedulers.io()).blockingGet().name
    }

    @Test
    fun nearestServerIsTheCityThenTheRegionThenTheClosestInTheCountry() {
        Single.fromCallable { SpeedtestRepository.saveServers(listOf(
            server(1, "Utrecht", "NL", 52.09, 5.12), server(2, "North Holland", "NL", 52.6, 4.8),
            server(3, "Amsterdam", "NL", 52.37, 4.9), server(4, "Rotterdam", "NL", 51.92, 4.48),
            server(5, "Antwerp", "BE", 51.22, 4.4)
        )) }.subscribeOn(Schedulers.io()).blockingGet()
        // A matching city wins over distance. Amsterdam is chosen although 51.0, 4.0 lies nearer
        // Rotterdam.
        assertEquals("Amsterdam", nearest("Amsterdam", "North Holland", 51.0, 4.0))
        // With no city match, the region picks North Holland.
        assertEquals("North Holland", nearest("Zaandam", "North Holland", 51.0, 4.0))
        // With neither match, the closest NL server wins. From 51.3, 4.5, Rotterdam at 51.92, 4.48
        // beats Amsterdam. Antwerp is nearer but in BE, so it is not chosen.
        assertEquals("Rotterdam", nearest("Breda", "North Brabant", 51.3, 4.5))
        // From 51.98, 5.9, Utrecht at 52.09, 5.12 is the nearest NL server.
        assertEquals("Utrecht", nearest("Arnhem", "Gelderland", 51.98, 5.9))
    }

    @Test
    fun pingOfAHostThatDoesNotAnswerIsAnError() {
        // The .invalid domain never resolves, so the ping ends in an error with this message.
        val ping = Single.create(CheckPingOnSubscribe(CheckPingUseCase("nosuchhost.invalid"))).test()
        ping.assertError { it.message == "Error during waiting ping" }
    }

    /**
     * A download report whose rate is given in bytes per second, and in bits as eight times that.
     */
    private fun report(bytesPerSecond: Long) = SpeedTestReport(
        SpeedTestMode.DOWNLOAD, 0f, 0, 0, 0, 0, BigDecimal(bytesPerSecond), BigDecimal(bytesPerSecond * 8), 1
    )

    @Test
    fun speedsAreMegabytesPerSecondRoundedHalfUpToTwoDecimals() {
        var asked = ""
        val socket = object : SpeedTestSocket() {
            override fun startDownloadRepeat(uri: String, window: Int, period: Int, listener: IRepeatListener) {
                asked = uri
                // Two reports arrive synchronously, then completion, so no network is used.
                listOf(1_572_864L, 1_234_567L).forEach { listener.onReport(report(it)) }
                listener.onCompletion(report(0))
            }
        }
        val useCase = DownloadTestUseCase("http://localhost/speedtest/upload.php")
        // Rates are divided by 1,048,576 bytes. 1,572,864 gives 1.5, and 1,234,567 gives 1.1774,
        // rounded to 1.18. The completion report adds no value.
        Flowable.create(DownloadTestOnSubscribe(useCase, socket), BackpressureStrategy.BUFFER).test()
            .assertResult(1.5f, 1.18f)
        // The download URL keeps the upload URL's directory and replaces the file name with the
        // test image.
        assertEquals("http://localhost/speedtest/random3000x3000.jpg", asked)
        // Rounding is half up: 2.345 becomes 2.35.
        assertEquals(2.35f, MathUtils.roundToTwoDecimals(2.345f))
    }
}
