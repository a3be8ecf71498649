/*
 * Checks the rating prompt. RatingManager counts Connected VPN states and prompts on every third
 * one until the user has rated. RatingDialog, shown under the tag vpn_rating, either sends the
 * user to the store or just closes. dialog() looks the dialog up by that tag, so null means it is
 * not showing.
 */
package com.dev.vpn.luxuryvpn.domain.features.rating

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.FragmentActivity
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState
import com.dev.vpn.luxuryvpn.presentation.ui.components.RatingDialog
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity
import com.dev.vpn.luxuryvpn.resetApp
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    /**
     * These are getters, so each test reads the application and singletons created after the last
     * resetApp.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val appData get() = AppData.getInstance(app)
    private val analytics get() = FirebaseAnalytics.getInstance(app)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun FragmentActivity.dialog() = supportFragmentManager.findFragmentByTag("vpn_rating") as RatingDialog?

    @After
    fun tearDown() = resetApp()

    @Test
    fun thirdConnectionPromptsAndRatingFiveOpensStoreAndSetsRated() {
        appData.setPremium(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Two connections are one short of a prompt, so no dialog appears.
        repeat(2) { RatingManager.getInstance().onVpnStateChanged(VpnState.State.Connected) }
        idle()
        assertNull(main.dialog())
        // The third connection shows the dialog once the main looper is idled.
        RatingManager.getInstance().onVpnStateChanged(VpnState.State.Connected)
        idle()

        val bar = main.dialog()!!.requireView().findViewById<RatingBar>(R.id.ratingbar)
        // Calls the listener directly with fromUser true, as a user's tap on five stars would.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 5f, true)
        idle()
        val store = shadowOf(app).nextStartedActivity
        // Five stars opens a view intent for this package's store page. It also logs app_rating
        // with the rating as an int, marks the app rated and dismisses the dialog.
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("http://play.google.com/store/apps/details?id=" + app.packageName, store.dataString)
        assertEquals("app_rating", analytics.events.last())
        assertEquals(5, analytics.params.last().getInt("rating"))
        assertTrue(appData.isRated)
        assertNull(main.dialog())
    }

    @Test
    fun everyThirdConnectionPromptsUntilRated() {
        var prompts = 0
        // With a listener set, prompts arrive without idling the looper.
        RatingManager.getInstance().setListener { prompts++ }
        repeat(6) { RatingManager.getInstance().onVpnStateChanged(VpnState.State.Connected) }
        RatingManager.getInstance().onVpnStateChanged(VpnState.State.Disabled)
        // Six connections prompt on the third and the sixth. The Disabled state adds none.
        assertEquals(2, prompts)
        appData.setRated()
        repeat(6) { RatingManager.getInstance().onVpnStateChanged(VpnState.State.Connected) }
        // Once the app is rated, six more connections prompt nothing.
        assertEquals(2, prompts)
    }

    @Test
    fun notNowClosesWithoutRating() {
        // A plain FragmentActivity hosts the dialog, so MainActivity takes no part.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RatingDialog().show(host.supportFragmentManager, "vpn_rating")
        idle()
        // Counted after the dialog is shown, so only events logged by the click are compared.
        val logged = analytics.events.size
        host.dialog()!!.requireView().findViewById<View>(R.id.btn_not_now).performClick()
        idle()
        assertNull(host.dialog())
        assertEquals(logged, analytics.events.size)
        assertFalse(appData.isRated)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
