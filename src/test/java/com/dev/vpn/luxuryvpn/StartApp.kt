/*
 * Boots the app under Robolectric, with native graphics, against local server stubs and records
 * the first screen. The launcher activity is built first. If it started another activity, that one
 * is built from its intent and becomes the screen that is read. Main-looper time is advanced
 * before the view tree is walked. The stubs are stopped in finally even when a step throws.
 */
package com.dev.vpn.luxuryvpn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dev.vpn.stub.ConfigServer
import com.dev.vpn.stub.SpeedtestServer
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the servers' stand-ins, opens the launcher activity (and the
 * screen it hands over to) and writes what that screen shows to target/first-screen.txt and .png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val config = ConfigServer(8463, ConfigServer.DATA)
        val speedtest = SpeedtestServer(SpeedtestServer.DATA)
        // The proxy properties send this JVM's plain HTTP connections to the speedtest stub,
        // whatever host a URL names.
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", speedtest.port.toString())
        try {
            var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Only one hand-over is followed. The intent is passed along so its extras reach the
            // next activity.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
                activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
            }
            // Advancing the clock two seconds runs main-thread tasks delayed during start-up
            // before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            val root = activity.window.decorView
            val texts = mutableListOf<String>()
            collectTexts(root, texts)
            File("target").mkdirs()
            // The first line is the activity's class name, then one visible text per line in
            // view-tree order.
            File("target/first-screen.txt").writeText("${activity.javaClass.simpleName}\n" + texts.joinToString("\n") + "\n")
            println("First screen: ${activity.javaClass.simpleName}: $texts")
            // Drawing has its own try, so a graphics failure, such as zero width or height, still
            // leaves the text file written.
            try {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } catch (e: Throwable) {
                println("No PNG: native graphics do not run here (${e.message})")
            }
        } finally {
            config.stop()
            speedtest.stop()
        }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
