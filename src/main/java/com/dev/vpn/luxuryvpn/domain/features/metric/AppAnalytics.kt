/*
 * Singleton that sends Firebase Analytics events and tags each one with the whole number of days
 * since install. init must run first: it stores the context, creates the analytics instance and
 * sets the device ID as the user ID. trackScreen and trackAdEvent build a Bundle and route it
 * through logEvent, which adds days_from_install before logging. Any tracking call before init
 * fails at the null appContext or the unset lateinit field.
 */
package com.dev.vpn.luxuryvpn.domain.features.metric

import android.content.Context
import android.os.Bundle
import com.dev.vpn.luxuryvpn.domain.utils.DateUtils
import com.dev.vpn.luxuryvpn.presentation.utils.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import java.util.Date

object AppAnalytics {

    /**
     * Null until init runs; putDaysSinceInstall dereferences it with !!.
     */
    private var appContext: Context? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun init(context: Context) {
        appContext = context
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.setUserId(AppUtils.getDeviceId())
    }

    /**
     * Both timestamps pass through DateUtils.toUtcDate before they are subtracted, so the count
     * depends on the dates that function returns.
     */
    private fun putDaysSinceInstall(bundle: Bundle) {
        val installTime = DateUtils.getAppInstallTime(appContext!!, appContext!!.packageName)
        val installDate = DateUtils.toUtcDate(Date(installTime))

        val currentTime = System.currentTimeMillis()
        val currentDate = DateUtils.toUtcDate(Date(currentTime))

        val diff = currentDate.time - installDate.time
        // 24*60*60*1000 = 86,400,000 ms per day. Long division truncates, so a gap of 129,600,000
        // ms (1.5 days) gives 1 and 172,800,000 ms gives 2.
        val daysSinceInstall = diff / (24 * 60 * 60 * 1000)
        bundle.putString("days_from_install", daysSinceInstall.toString())
    }

    /**
     * Logs one "screens" event for each create or destroy; logEvent adds days_from_install later.
     */
    fun trackScreen(screen: String, created: Boolean) {
        logEvent("screens", Bundle().apply {
            putString("screen_name", screen)
            putString("action", if (created) "create" else "destroy")
        })
    }

    @JvmStatic
    fun trackAdEvent(type: String, event: String, msg: String) {
        // Writes a debug log line through Timber before the Firebase event is sent.
        Timber.d("AdEvent type[$type] event[$event] msg[$msg]")
        logEvent("ad_event", Bundle().apply {
                putString("type", type)
                putString("event", event)
                putString("message", msg)
            })
    }

    /**
     * Adds days_from_install to the caller's own bundle before sending, so a reused bundle still
     * carries that key afterwards.
     */
    fun logEvent(event: String, bundle: Bundle) {
        putDaysSinceInstall(bundle)
        firebaseAnalytics.logEvent(event, bundle)
    }

}
