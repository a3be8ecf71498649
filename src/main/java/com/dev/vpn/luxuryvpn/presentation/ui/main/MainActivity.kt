/*
 * Runs the main screen: a toolbar, a navigation drawer and a buy-premium button, all steered by
 * MainPresenter through the callbacks overridden here. onCreate only hands the stored AppData to
 * the presenter; the layout is inflated later in initScreen, which also creates the toolbar
 * delegate and the drawer wrapper. Until initScreen has run, drawerWrapper is uninitialised, so
 * onPremiumChanged, onBackPressed and the home button would throw. Toolbar fragment notifications
 * arriving that early are dropped, because toolbarDelegate is still null.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.main.MainPresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.main.MainView
import com.dev.vpn.luxuryvpn.presentation.ui.base.BaseActivity
import com.dev.vpn.luxuryvpn.presentation.ui.components.RatingDialog
import com.dev.vpn.luxuryvpn.presentation.ui.main.drawer.DrawerWrapper
import com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar.ToolbarDelegate
import com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar.ToolbarFragment
import com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar.ToolbarObserver

class MainActivity : BaseActivity(), MainView, ToolbarObserver {

    private var toolbarDelegate: ToolbarDelegate? = null
    /**
     * Assigned by the bind method of MainActivity$$PresentersBinder; it must be set before
     * onCreate reaches checkAppData, or the lateinit access throws.
     */
    lateinit var presenter: MainPresenter

    private lateinit var drawerWrapper: DrawerWrapper

    override fun getScreenName(): String =
        "MainActivity"

    override fun getPresenter(): BasePresenter<*> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(android.R.color.white)
        val data = AppData.getInstance(this)

        // No content view is set here; the screen only appears once initScreen is called with the
        // premium flag.
        presenter.checkAppData(data)
    }

    override fun initScreen(premium: Boolean) {
        setContentView(R.layout.activity_main)

        toolbarDelegate = ToolbarDelegate(this, findViewById<TextView>(R.id.toolbar_title))
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        findViewById<LinearLayout>(R.id.btn_buy_premium)?.setOnClickListener { presenter.openBuyPremium()}

        // The drawer wrapper gets the premium flag at construction, and onPremiumChanged passes it
        // again while also setting the button's visibility.
        drawerWrapper = DrawerWrapper(findViewById<DrawerLayout>(R.id.drawer_layout), presenter, supportFragmentManager, premium)
        onPremiumChanged(premium)
    }

    override fun showRateDialog() {
        RatingDialog().show(supportFragmentManager, "vpn_rating")
    }

    override fun onPremiumChanged(premium: Boolean) {
        // INVISIBLE hides the buy button for premium users but keeps its layout space; the safe
        // call skips the update when the layout has no such button.
        findViewById<LinearLayout>(R.id.btn_buy_premium)?.visibility = if (premium) View.INVISIBLE else View.VISIBLE
        drawerWrapper.setPremium(premium)
    }

    override fun onBackPressed() {
        // Back reaches the default handling only when closeDrawerIfOpen returns false, so a press
        // while the drawer is open is taken by the drawer.
        if (!drawerWrapper.closeDrawerIfOpen()) {
            super.onBackPressed()
        }
    }

    override fun onToolbarFragmentAttached(fragment: ToolbarFragment?) {
        toolbarDelegate?.setToolbarFragment(fragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) {
                drawerWrapper.openDrawer()
                true
            } else {
                super.onOptionsItemSelected(item)
            }
}
