/*
 * Checks interstitial ads and the analytics parameters the app sends, under Robolectric. Each test
 * idles the main looper so posted work runs. It then reads the events and parameter bundles
 * recorded by the FirebaseAnalytics instance. resetApp drops the app's singletons after each test.
 */
package com.dev.vpn.luxuryvpn.domain.features.ads

import android.os.Looper
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.domain.features.config.RemoteConfig
import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState
import com.dev.vpn.luxuryvpn.resetApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsAnalyticsTest {
    /**
     * These are getters, not stored values. Each read fetches the current test's application and
     * singletons, which resetApp replaces between tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val analytics get() = FirebaseAnalytics.getInstance(app)
    private val ads get() = AdStorage.getInstance()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() = resetApp()

    @Test
    fun freeUsersTapShowsInterstitialWhoseCloseAppliesTheTap() {
        // Runs the work the app posted at start before an ad is requested.
        idle()
        var applied = 0
        ads.setCallback { applied++ }
        assertTrue(ads.tryShowInterstitial(VpnState.State.Disabled))
        // The tap's action waits for the ad to close, so nothing has run yet.
        assertEquals(0, applied)
        idle()
        assertEquals(1, applied)
        val inter = analytics.params.filter { it.getString("type") == "admob_inter" }.map { it.getString("event") }
        // Only the last four ad events are checked, in the order requested, loaded, opened,
        // closed.
        assertEquals(listOf("requested", "loaded", "opened", "closed"), inter.takeLast(4))
        // After one more second of looper time, an ad shows again, this time with the VPN
        // connected.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(ads.tryShowInterstitial(VpnState.State.Connected))
    }

    @Test
    fun premiumUserGetsNoInterstitial() {
        idle()
        var applied = 0
        ads.setCallback { applied++ }
        AppData.getInstance(app).setPremium(true)
        // A premium user gets false, and the tap callback never fires.
        assertFalse(ads.tryShowInterstitial(VpnState.State.Disabled))
        idle()
        assertEquals(0, applied)
    }

    @Test
    fun eventsCarryDaysFromInstallAndRemoteConfigSetsItsInterval() {
        // Backdating the install by two days makes days_from_install read 2, sent as a string.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)
        AppAnalytics.trackScreen("VpnFragment", true)
        assertEquals("screens", analytics.events.last())
        assertEquals("VpnFragment", analytics.params.last().getString("screen_name"))
        assertEquals("2", analytics.params.last().getString("days_from_install"))

        RemoteConfig.init()
        // 7200 seconds is a two-hour minimum fetch interval.
        assertEquals(7200L, FirebaseRemoteConfig.getInstance().configSettings.minimumFetchIntervalInSeconds)
    }
}
