/*
 * The first-run screen. It sets its layout, sends the skip button to the presenter and hands the
 * presenter the app's settings. Its presenter is set by SplashActivity$$PresentersBinder during
 * super.onCreate.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.splash

import android.os.Bundle
import android.view.View
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.splash.SplashPresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.splash.SplashView
import com.dev.vpn.luxuryvpn.presentation.ui.base.BaseActivity

/**
 * First-run screen; premium users pass straight through, others leave it with "skip".
 */
class SplashActivity : BaseActivity(), SplashView {

    /**
     * Filled by the binder inside BaseActivity.onCreate. Reading it before super.onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SplashPresenter

    override fun getPresenter(): BasePresenter<*> = presenter

    override fun getScreenName(): String = "SplashActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<View>(R.id.btn_skip).setOnClickListener { presenter.skipSplash() }
        // Runs after super.onCreate, so the presenter exists. An activity context is safe to pass
        // because AppData keeps only the application context.
        presenter.bindAppData(AppData.getInstance(this))
    }
}
