/*
 * Robolectric tests that drive the VPN screen of MainActivity through loading the config, the
 * one-time VPN permission prompt, connecting, disconnecting, changing server, and the timer
 * broadcast from AppService. Each test opens the activity as premium, clicks btn_action and polls
 * btn_state with waitFor. Work posted from background threads only becomes visible after the main
 * looper is idled. Robolectric records started services without running them, so runStartedService
 * builds AppService from the recorded intent. A loopback ConfigServer on the CONFIG_URL port
 * answers the config request; tests that want a load failure skip it or start it late.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.vpn

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.data.storage.LocalRepository
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState.State
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.AppService
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity
import com.dev.vpn.luxuryvpn.resetApp
import com.dev.vpn.stub.ConfigServer
import com.signallab.lib.SignalHelper
import com.signallab.lib.SignalService
import com.squareup.picasso.PicassoProvider
import kotlinx.android.synthetic.main.fragment_vpn.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.net.URL
import io.reactivex.schedulers.Schedulers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Stays null in tests that never start the server, so tearDown uses a safe call.
     */
    private var configServer: ConfigServer? = null
    /**
     * Set only by openVpn; the shadowOf(activity) calls fail until a test has called it.
     */
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        configServer?.stop()
        // Stops any tunnel a test left running before resetApp, so the next test starts with VPN
        // state Disabled.
        SignalHelper.getInstance().stopVpn()
        resetApp()
    }

    private fun startConfigServer() {
        // The server binds to loopback at the port in CONFIG_URL, so the app's config request
        // reaches it. It re-reads servers.csv on each request and issues a new random token each
        // time.
        configServer = ConfigServer(URL(BuildConfig.CONFIG_URL).port, ConfigServer.DATA)
    }

    /** The agent works on the io thread and reports through the main looper. */
    private fun <T> waitFor(value: () -> T?): T {
        // Ten-second deadline shared by every wait in these tests.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs the callbacks queued on the main looper before each check, so results posted
            // back from the io thread are applied.
            shadowOf(Looper.getMainLooper()).idle()
            // Any non-null value ends the wait, so a condition must return null to keep waiting.
            // This is why waitForState maps false to null.
            value()?.let { return it }
            // Fails the test once the deadline passes and the value is still null.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun VpnFragment.waitForState(state: State) = waitFor { if (btn_state.state == state) true else null }

    private fun openVpn(): VpnFragment {
        // Premium is set before setup(), so it is already in place when the activity's lifecycle
        // runs.
        AppData.getInstance(app).setPremium(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The cast fails if the fragment tagged main_fragment is not a VpnFragment.
        return activity.supportFragmentManager.findFragmentByTag("main_fragment") as VpnFragment
    }

    /** Android runs the service the agent started. */
    private fun runStartedService() {
        // nextStartedService removes and returns the oldest recorded intent, or null before the
        // app has started one.
        val intent = waitFor { shadowOf(app).nextStartedService }
        // Runs onCreate and then onStartCommand with flags 0 and startId 1, as the system would.
        Robolectric.buildService(AppService::class.java, intent).create().startCommand(0, 1)
    }

    private fun connect(fragment: VpnFragment) {
        // Disabled is the state reached after the config loads. Waiting for it makes the click
        // request a connection.
        fragment.waitForState(State.Disabled)
        fragment.btn_action.performClick()
        runStartedService()
        fragment.waitForState(State.Connected)
    }

    private fun notificationTitles() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }

    @Test
    fun loadsConfigAsksPermissionOnceConnectsAndDisconnects() {
        startConfigServer()
        // A non-null prepare result makes VpnService.prepare return an intent, which means
        // permission must be asked.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val fragment = openVpn()
        fragment.waitForState(State.Disabled)
        assertEquals(View.VISIBLE, fragment.servers_container.visibility)
        // ConfigServer puts a random UUID token in each response, so a non-empty token shows the
        // config was stored.
        assertTrue(AppData.getInstance(app).token.isNotEmpty())
        assertEquals(5, LocalRepository.getInstance(app).getServers(false).subscribeOn(Schedulers.io()).blockingGet().size)

        fragment.btn_action.performClick()
        val request = waitFor { shadowOf(activity).nextStartedActivityForResult }
        // Only the low 16 bits are compared, because a request started from a fragment can carry
        // extra bits above the request code.
        assertEquals(233, request.requestCode and 0xffff)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        fragment.waitForState(State.Connecting)
        assertEquals(app.getString(R.string.btn_vpn_connecting), fragment.btn_action.text)
        assertTrue(fragment.txt_status_title.text in fragment.txt_status_title.phraseIds.map { app.getString(it) })
        assertEquals(listOf("Connecting"), notificationTitles())

        runStartedService()
        fragment.waitForState(State.Connected)
        assertEquals(app.getString(R.string.btn_vpn_disconnect), fragment.btn_action.text)
        assertEquals(app.getString(R.string.phrase_connected), fragment.txt_status_title.text)
        assertEquals(listOf("Connected"), notificationTitles())
        assertTrue(AppData.getInstance(app).emitTime > 0)
        // A connection that reaches Connected leaves no second permission request queued.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        fragment.btn_action.performClick()
        fragment.waitForState(State.Disabled)
        assertFalse(SignalService.isConnected())
        assertEquals(app.getString(R.string.btn_vpn_connect), fragment.btn_action.text)
        assertTrue(notificationTitles().isEmpty())
    }

    @Test
    fun stopWhileConnectingEndsTheWaitForTheService() {
        startConfigServer()
        // With a null prepare result no permission prompt appears, and the click goes straight to
        // Connecting.
        ShadowVpnService.setPrepareResult(null)
        val fragment = openVpn()
        fragment.waitForState(State.Disabled)
        fragment.btn_action.performClick()
        fragment.waitForState(State.Connecting)
        fragment.btn_action.performClick()
        fragment.waitForState(State.Disabled)
        // Passes only once no thread's stack contains startVpnBlocking. takeIf turns false into
        // null so waitFor keeps polling.
        waitFor { Thread.getAllStackTraces().values.none { it.any { f -> f.methodName == "startVpnBlocking" } }.takeIf { it } }
    }

    @Test
    fun loadErrorOffersRetryThatLoadsAgain() {
        // No config server is running, so loading the config fails.
        val fragment = openVpn()
        fragment.waitForState(State.LoadConfigError)
        assertEquals(app.getString(R.string.btn_vpn_load_config_retry), fragment.btn_action.text)
        assertEquals(app.getString(R.string.phrase_load_config_error), fragment.txt_status_title.text)
        assertEquals(View.GONE, fragment.servers_container.visibility)

        // Started only after the failure, so the retry click finds the server.
        startConfigServer()
        fragment.btn_action.performClick()
        fragment.waitForState(State.Disabled)
        assertEquals(View.VISIBLE, fragment.servers_container.visibility)
    }

    @Test
    fun refusedPermissionStaysDisabled() {
        startConfigServer()
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val fragment = openVpn()
        fragment.waitForState(State.Disabled)
        fragment.btn_action.performClick()
        val request = waitFor { shadowOf(activity).nextStartedActivityForResult }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        fragment.waitForState(State.Disabled)
        // Drains anything still queued, so the null check below is not passed just because a
        // service start has not run yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(SignalService.isConnected())
    }

    @Test
    fun serverChangeWhileConnectedRestartsTunnel() {
        startConfigServer()
        ShadowVpnService.setPrepareResult(null)
        // Robolectric installs no manifest providers: Picasso's is set up as Android would.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val fragment = openVpn()
        connect(fragment)

        // Changing server while connected starts the service again, so it must be run once more
        // before Connected returns.
        fragment.presenter.applyChangeServer(Server().apply { name = "de-1"; host = "de-1.vpn.example"; country = "DE" })
        runStartedService()
        fragment.waitForState(State.Connected)
        assertEquals("Germany", fragment.country_name.text.toString())
        assertEquals("de-1", AppData.getInstance(app).currentServer)
    }

    @Test
    fun tickBroadcastsTimeSinceConnectionStart() {
        // The connection start is set 65 s back, which runStartedService formats as 01:05 (1 min 5
        // s).
        AppData.getInstance(app).emitTime = System.currentTimeMillis() - 65_000
        // Built without an intent; the tick reads only the stored emitTime.
        Robolectric.buildService(AppService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val tick = shadowOf(app).broadcastIntents.last { it.action == "vpn_time_update" }
        assertEquals("01:05", tick.getStringExtra("title"))
        assertTrue(tick.getBooleanExtra("is_connected", false))

        SignalHelper.getInstance().stopVpn()
        // Advances the looper clock two seconds so a tick fires after the stop and reports
        // is_connected false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(shadowOf(app).broadcastIntents.last().getBooleanExtra("is_connected", true))
    }
}
