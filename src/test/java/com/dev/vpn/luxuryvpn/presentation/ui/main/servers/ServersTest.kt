/*
 * Checks the server picker and the server queries of LocalRepository. The UI tests start a config
 * stub on the port of BuildConfig.CONFIG_URL, build MainActivity and wait until the VPN screen
 * shows the optimal entry. openSheet then taps the picker and lays out the list so its rows exist
 * as views. Background results reach the views only through the main looper, so waitFor idles it
 * between polls. The repository test saves servers directly and reads them back on the io
 * scheduler.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.servers

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.data.storage.LocalRepository
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity
import com.dev.vpn.luxuryvpn.presentation.ui.main.vpn.VpnFragment
import com.dev.vpn.luxuryvpn.resetApp
import com.dev.vpn.stub.ConfigServer
import com.squareup.picasso.PicassoProvider
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_vpn.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ServersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = LocalRepository.getInstance(app)
    /**
     * Kept so tearDown can stop the stub a test started. It is null when a test started none.
     */
    private var configServer: ConfigServer? = null

    // Robolectric installs no manifest providers: Picasso's is set up as Android would. The idle
    // lets the start-up billing answer (unpaid) land before a test sets premium.
    @Before
    fun setUp() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        idle()
    }

    @After
    fun tearDown() {
        // The ?. covers the repository test, which starts no stub.
        configServer?.stop()
        resetApp()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        var tries = 0
        // At most 500 rounds of 20 ms, about 10 seconds. tries is counted only while done() is
        // false, and done() is checked once more at the end so the last round's result counts.
        while (!done() && tries++ < 500) {
            Thread.sleep(20)
            idle()
        }
        assertTrue("timed out", done())
    }

    /** The VPN screen once the config load has stored the stub's servers and shown the optimal entry. */
    private fun vpnScreen(premium: Boolean): VpnFragment {
        // Listening on the port of the app's config URL makes the app's config load reach this
        // stub.
        configServer = ConfigServer(URL(BuildConfig.CONFIG_URL).port, ConfigServer.DATA)
        AppData.getInstance(app).isRateShown = true
        AppData.getInstance(app).setPremium(premium)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vpn = main.supportFragmentManager.findFragmentByTag("main_fragment") as VpnFragment
        // Automatic in the country field marks the end of the config load.
        waitFor { vpn.country_name.text == "Automatic" }
        return vpn
    }

    /** Taps the server picker and returns the sheet's rows once the stored list has reached them. */
    private fun VpnFragment.openSheet(): List<View> {
        servers_container.performClick()
        idle()
        val sheet = parentFragmentManager.findFragmentByTag("server_select") as ServersFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.servers_list)
        // More than one item means the stored servers have joined the optimal entry.
        waitFor { list.adapter!!.itemCount > 1 }
        // RecyclerView creates row views only during layout. Measuring and laying out at 1080 by
        // 2000 pixels makes the rows that fit into children that can be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.title() = findViewById<TextView>(R.id.item_text).text.toString()
    /**
     * A row counts as chosen when its check icon is visible.
     */
    private fun View.checked() = findViewById<View>(R.id.ic_check).visibility == View.VISIBLE

    @Test
    fun storedServersAreListedAndAPickShowsItsCountryOnTheVpnScreen() {
        val vpn = vpnScreen(premium = false)
        val rows = vpn.openSheet()
        assertEquals("Automatic", rows[0].title())
        // Compared as a set, so the order of the five free countries after Automatic is not fixed.
        assertEquals(setOf("United States", "Canada", "Germany", "France", "Netherlands"), rows.drop(1).map { it.title() }.toSet())
        assertEquals(6, rows.size)

        // Picking Germany closes the sheet, shows the country on the VPN screen and stores the DE
        // server as selected.
        rows.first { it.title() == "Germany" }.performClick()
        waitFor { vpn.country_name.text == "Germany" }
        idle()
        assertNull(vpn.parentFragmentManager.findFragmentByTag("server_select"))
        assertEquals("DE", repo.selectedServer!!.country)

        val again = vpn.openSheet()
        // On reopening, only the chosen row is checked.
        assertEquals(listOf("Germany"), again.filter { it.checked() }.map { it.title() })
        // Row 0 switches back to the optimal server.
        again[0].performClick()
        waitFor { vpn.country_name.text == "Automatic" }
        assertTrue(repo.selectedServer!!.optimal)
    }

    @Test
    fun premiumUsersSeeTheVipServersAfterTheOptimalEntry() {
        val rows = vpnScreen(premium = true).openSheet()
        assertEquals("Automatic", rows[0].title())
        // A premium user gets a different set of five countries, again after Automatic.
        assertEquals(setOf("United States", "Germany", "United Kingdom", "Japan", "Singapore"), rows.drop(1).map { it.title() }.toSet())
        assertEquals(6, rows.size)
    }

    // Room refuses the main thread, so reads and writes run on io as the app's do.
    private fun <T> Single<T>.io() = subscribeOn(Schedulers.io()).blockingGet()
    private fun <T> Maybe<T>.io() = subscribeOn(Schedulers.io()).blockingGet()

    /**
     * ping carries the load argument and enabled carries the running flag. name is derived from
     * host, for example n-de1.test.
     */
    private fun server(host: String, country: String, vip: Boolean, load: Int, running: Boolean = true) =
        Server().apply { this.host = host; name = "n-$host"; this.country = country; premium = vip; ping = load; enabled = running }

    @Test
    fun repositoryQueriesFollowTheDaoSql() {
        // The set is two DE servers, one FR, one disabled GB and two VIP JP. The save completes on
        // io before any read.
        repo.saveServers(listOf(
            server("de1.test", "DE", false, 5), server("de2.test", "DE", false, 1), server("fr1.test", "FR", false, 3),
            server("gb1.test", "GB", false, 0, running = false), server("jp1.test", "JP", true, 2), server("jp2.test", "JP", true, 0)
        )).subscribeOn(Schedulers.io()).blockingAwait()
        // true selects the free servers. The two German servers give a single DE entry and the
        // disabled GB server is left out. false gives the VIP JP.
        assertEquals(listOf("DE", "FR"), repo.getServers(true).io().map { it.country })
        assertEquals(listOf("JP"), repo.getServers(false).io().map { it.country })
        // The fastest server is the lowest ping among enabled servers of the tier. de2 at 1 wins
        // because gb1 at 0 is disabled. Among VIP servers, jp2 at 0 wins.
        assertEquals("de2.test", repo.getFastestServer(true).io()!!.host)
        assertEquals("jp2.test", repo.getFastestServer(false).io()!!.host)
        assertEquals("de2.test", repo.getServerByCountry("DE", true).io()!!.host)
        // No VIP server is in DE, so the lookup is empty.
        assertNull(repo.getServerByCountry("DE", false).io())
        assertEquals("jp2.test", repo.getServerByCountry("JP", false).io()!!.host)
        // Lookup by host still finds the disabled server, with its stored fields.
        val stored = repo.getServerByHost("gb1.test").io()!!
        assertEquals(listOf("GB", "n-gb1.test", "false"), listOf(stored.country, stored.name, "${stored.enabled}"))
    }
}
