package com.dev.vpn.luxuryvpn.presentation.mvp.base

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import io.reactivex.CompletableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Presenter base: screen navigation through [router], main-thread calls and the IO-to-main
 * threading of use cases.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    val router = Router()

    /**
     * Bound to the main looper, whatever thread the presenter is created on.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun runOnMainThread(action: () -> Unit) {
        // Runs inline on the main thread, finishing before this returns; from other threads it
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }

    /**
     * Runs the stream on the IO scheduler and delivers its result on the main thread.
     */
    fun applySchedulers(): CompletableTransformer = CompletableTransformer {
        // subscribeOn moves the upstream work; observeOn moves only completion and error callbacks
        // to the main thread.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * Starts and leaves screens from the activity that showed the presenter's view last.
 */
class Router {
    /**
     * Weak, so a destroyed activity can be collected; calls after that do nothing.
     */
    private var activity = WeakReference<Activity>(null)

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    /**
     * With finish set, the current screen is closed, so Back does not return to it.
     */
    fun startActivity(screen: Class<out Activity>, finish: Boolean = false) {
        val current = activity.get() ?: return
        current.startActivity(Intent(current, screen))
        if (finish) current.finish()
    }

    fun back() {
        activity.get()?.onBackPressed()
    }
}
