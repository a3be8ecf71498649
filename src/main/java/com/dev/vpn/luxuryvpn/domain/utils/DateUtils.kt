/*
 * Provides two date helpers: one reads when a package was first installed, and the other passes a
 * date through a calendar set to UTC.
 */
package com.dev.vpn.luxuryvpn.domain.utils

import android.content.Context
import android.content.pm.PackageManager
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateUtils {
    @JvmStatic
    fun getAppInstallTime(context: Context, packageName: String): Long {
        // An unknown package name is logged and yields 0 instead of throwing, so callers must read
        // 0 as having no install time.
        val firstInstallTime: Long = try {
            val packageInfo = context.packageManager.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS)
            packageInfo.firstInstallTime
        } catch (ex: PackageManager.NameNotFoundException) {
            Timber.e(ex)
            0
        }
        return firstInstallTime
    }

    @JvmStatic
    fun toUtcDate(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.time = date

        return calendar.time
    }
}
