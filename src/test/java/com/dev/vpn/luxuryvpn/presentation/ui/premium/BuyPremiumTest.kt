/*
 * Robolectric tests for the premium purchase screen and billing start-up, using billing client
 * c_2. c_2 finishes setup on the main looper, reports no owned purchases, and answers every
 * purchase flow with response code 1 and no purchases. BillingEvents, registered on the default
 * EventBus, records the isSubscribed flag of each BillingChanged posted. Tests idle the main
 * looper so queued setup and query callbacks run before the assertions.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.premium

import android.os.Looper
import android.view.View
import com.android.billingclient.api.c_2
import com.android.billingclient.api.f_2
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.domain.features.billing.BillingChanged
import com.dev.vpn.luxuryvpn.resetApp
import com.dev.vpn.widget.RecyclerViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class BillingEvents {
    val posted = mutableListOf<Boolean>()
    /**
     * Appends in posting order, so a test can check both how many events arrived and their values.
     */
    @Subscribe fun on(event: BillingChanged) { posted += event.isSubscribed }
}

@RunWith(RobolectricTestRunner::class)
class BuyPremiumTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val appData get() = AppData.getInstance(app)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() = resetApp()

    @Test
    fun threePlansAndBuyingThePlanInViewEndsUnpaidOnTheScreen() {
        val screen = Robolectric.buildActivity(BuyPremiumActivity::class.java).setup().get()
        val plans = screen.findViewById<RecyclerViewPager>(R.id.subscriptions_list)
        assertEquals(3, plans.adapter!!.itemCount)

        // Scrolls 200 px right, then lets a second of looper time pass so the pager settles on the
        // second of the three plans.
        plans.smoothScrollBy(200, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, plans.currentPosition)
        screen.findViewById<View>(R.id.btn_buy_premium).performClick()
        idle()
        // c_2 records the sku of the last purchase flow it launched.
        assertEquals("half_year.price_42.trial_7", c_2.lastSku)
        // c_2 answers the flow with code 1 and no purchases, so premium stays off, the screen
        // stays open and no other activity starts.
        assertFalse(appData.isPremium)
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)

        screen.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun purchaseWithBadSignatureGrantsNothing() {
        // Idled before registering, so events from start-up are not recorded and the list below
        // only reflects the delivered purchase.
        idle()
        val events = BillingEvents().also { EventBus.getDefault().register(it) }
        // Delivered synchronously to the last c_2's listener with code 0. The signature does not
        // match the JSON, so no event is expected.
        c_2.deliverTestPurchase(f_2("{\"productId\":\"year.price_60.no_trial\",\"purchaseToken\":\"t\"}", "YmFk"))
        assertFalse(appData.isPremium)
        assertTrue(events.posted.isEmpty())
    }

    @Test
    fun startUpQuerySetsPremiumStateAndPostsIt() {
        // Set true first so the start-up query, which finds no purchases, visibly resets it. The
        // listener is registered before idling so that query's event is caught.
        appData.setPremium(true)
        val events = BillingEvents().also { EventBus.getDefault().register(it) }
        idle()
        assertFalse(appData.isPremium)
        assertEquals(listOf(false), events.posted)
    }
}
