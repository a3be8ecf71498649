/*
 * Drives MainActivity and SplashActivity under Robolectric. It covers the splash hand-over for new
 * and premium users, screen switching from the drawer, back handling, the start-up billing check,
 * the share screen's intents and restore after recreation. openMain marks the user premium before
 * building MainActivity, which keeps it from sending the user to splash, then idles so start-up
 * work lands. click taps and idles. shown reads the fragment tagged main_fragment. nextStarted
 * pops the next intent recorded as started, so null means none since the last call.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.resetApp
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.presentation.LuxuryApp
import com.dev.vpn.luxuryvpn.presentation.ui.main.help.HelpFragment
import com.dev.vpn.luxuryvpn.presentation.ui.main.share.ShareFragment
import com.dev.vpn.luxuryvpn.presentation.ui.main.vpn.VpnFragment
import com.dev.vpn.luxuryvpn.presentation.ui.premium.BuyPremiumActivity
import com.dev.vpn.luxuryvpn.presentation.ui.splash.SplashActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Read fresh on each access, because Robolectric makes a new application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = resetApp()

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    private fun openMain(): MainActivity {
        AppData.getInstance(app).setPremium(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun MainActivity.title() = findViewById<TextView>(R.id.toolbar_title).text.toString()
    private fun MainActivity.shown() = supportFragmentManager.findFragmentByTag("main_fragment")
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newUserIsSentToSplashAndSkipReachesMainScreenThatStays() {
        assertTrue(app is LuxuryApp)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A new user's MainActivity finishes at once and starts SplashActivity.
        assertTrue(first.isFinishing)
        assertEquals(SplashActivity::class.java.name, nextStarted()!!.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Building the splash for a new user starts nothing by itself.
        assertNull(nextStarted())
        // A token set before skip is still there after it, so skip keeps the stored token.
        AppData.getInstance(app).token = "t"
        splash.findViewById<View>(R.id.btn_skip).performClick()
        assertTrue(splash.isFinishing)
        assertEquals("t", AppData.getInstance(app).token)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        // After skip, a fresh MainActivity stays open and starts on the VPN screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(main.isFinishing)
        assertNull(nextStarted())
        assertTrue(main.shown() is VpnFragment)
    }

    @Test
    fun premiumUserPassesSplashAndSeesVpnScreenFirst() {
        AppData.getInstance(app).setPremium(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A premium user's splash finishes at once and starts MainActivity without any tap.
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        val main = openMain()
        assertTrue(main.shown() is VpnFragment)
        // On the VPN screen the toolbar title is the app name.
        assertEquals(main.getString(R.string.app_name), main.title())
    }

    @Test
    fun drawerSwitchesScreensAndKeepsTheShownOne() {
        val main = openMain()
        main.click(R.id.btn_share)
        val share = main.shown()
        assertTrue(share is ShareFragment)
        assertEquals("Share", main.title())
        // Tapping the item of the screen already shown keeps the same fragment and adds no back
        // stack entry.
        main.click(R.id.btn_share)
        assertSame(share, main.shown())
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)

        main.click(R.id.btn_help)
        assertTrue(main.shown() is HelpFragment)
        assertEquals("Help", main.title())
        // Help was pushed on top of Share, so back returns to Share and restores its title.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.shown() is ShareFragment)
        assertEquals("Share", main.title())

        main.click(R.id.btn_vpn_apps)
        // The VPN apps item shows only a toast.
        assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast())
        main.click(R.id.btn_get_premium)
        assertEquals(BuyPremiumActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun homeOpensTheDrawerAndBackClosesItFirst() {
        val main = openMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Uses the home item from the options menu, or a standalone menu item with that id if the
        // menu has none.
        main.onOptionsItemSelected(shadowOf(main).optionsMenu?.findItem(android.R.id.home)
            ?: org.robolectric.fakes.RoboMenuItem(android.R.id.home))
        // The drawer slides by animation. Advancing the clock, then calling computeScroll so the
        // drawer continues its settle, then idling for posted callbacks makes the open or closed
        // state final.
        val settle = {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            drawer.computeScroll()
            shadowOf(Looper.getMainLooper()).idle()
        }
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // The first back closes the open drawer and keeps the activity. The second back finishes
        // it.
        main.onBackPressed()
        settle()
        assertFalse(main.isFinishing)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun startUpBillingQueryUpdatesThePremiumButtons() {
        // Premium at start, but the billing stand-in's start-up query finds no subscription.
        val main = openMain()
        assertFalse(main.isFinishing)
        // The start-up answer has cleared the premium flag that openMain set. Both premium buttons
        // then show, with the title for unpaid users.
        assertFalse(AppData.getInstance(app).isPremium)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_buy_premium).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_get_premium).visibility)
        assertEquals("Get the Premium Access", main.findViewById<TextView>(R.id.premium_title).text)
        // The buy button leads to BuyPremiumActivity.
        main.click(R.id.btn_buy_premium)
        assertEquals(BuyPremiumActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun shareInvitesAndRatesThroughTheStore() {
        val main = openMain()
        main.click(R.id.btn_share)
        main.click(R.id.btn_invite)
        // Invite starts a chooser whose wrapped send intent carries text with this package's store
        // details id.
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.dev.vpn.luxuryvpn"))

        main.click(R.id.btn_rate)
        // Rate opens the store page for this package.
        assertEquals("http://play.google.com/store/apps/details?id=com.dev.vpn.luxuryvpn", nextStarted()!!.dataString)
        main.click(R.id.btn_fb_page)
        // The page button starts no activity.
        assertNull(nextStarted())
    }

    @Test
    fun recreatedMainScreenRestoresOneVpnScreen() {
        AppData.getInstance(app).setPremium(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Recreating restores fragments from saved state. Exactly one VpnFragment must result, not
        // a restored one plus a new one, and the title is set again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = controller.get().supportFragmentManager.fragments.filterIsInstance<VpnFragment>()
        assertEquals(1, fragments.size)
        assertEquals(controller.get().getString(R.string.app_name), controller.get().title())
    }
}
