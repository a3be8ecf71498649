/*
 * Drives the speed test screen, reacting to SpeedtestView callbacks for the server and location
 * lookup, ping, download and upload stages by switching the visibility of containers, spinners and
 * result fields. The presenter is injected by the Moxy binder and given AppData in onViewCreated,
 * before either button can start a test. flickerAnimation holds the pulsing title of the current
 * transfer: it is created when a transfer starts and stopped when a transfer completes or the view
 * is destroyed. The repeat button returns the result fields to their starting values and starts a
 * new run.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.domain.features.ads.AdStorage
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar.ToolbarFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.wang.avi.AVLoadingIndicatorView
import org.lux.speedometer.SpeedometerView

class SpeedTestFragment: ToolbarFragment(),
    SpeedtestView {
	
	// Getter renamed on the JVM so it does not clash with getPresenter()
	@get:JvmName("getSpeedtestPresenter")
	lateinit var presenter: SpeedtestPresenter
	
	/**
	 * Null until the first transfer starts; onStartDownload and onStartUpload replace it with a
	 * new instance instead of reusing the old one.
	 */
	private var flickerAnimation: FlickerAnimation? = null
	
	override fun getTitleRes(): Int {
		return R.string.main_speedtest_title
	}
	
	override fun getScreenName(): String {
		return "SpeedTestFragment"
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
		// Passing false returns the inflated layout root itself instead of adding it to container.
		return inflater.inflate(
			R.layout.fragment_speedtest,
			container,
			false
		)
	}
	
	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		// Assigned before the click listeners are set, so it is in place whenever a button starts
		// a test.
		presenter.appData = AppData.getInstance(activity)
		presenter.viewState.showDefaultState()
		// onShowBanner is empty in this fragment; the banner is actually loaded from the AdView
		// further down.
		presenter.viewState.onShowBanner(AdStorage.getInstance().bannerId)
		requireView().findViewById<Button>(R.id.btnStartTest).setOnClickListener {
            presenter.startTest()
		}
		// Puts the screen back to how it looked before ping succeeded, then restarts the test.
		requireView().findViewById<Button>(R.id.btnRepeatTest).setOnClickListener {
			// Hide restart button
			val btnRepeat: Button = requireView().findViewById(R.id.btnRepeatTest)
			btnRepeat.visibility = View.INVISIBLE

			// Hide download and upload speed containers
			val speedContainer: LinearLayout = requireView().findViewById(R.id.speedContainer)
			speedContainer.visibility = View.INVISIBLE
			val uploadContainer: FrameLayout = requireView().findViewById(R.id.uploadContainer)
			uploadContainer.visibility = View.INVISIBLE

			// Reset all text fields
			val uploadView: TextView = requireView().findViewById(R.id.uploadValue)
			// 0.0F.toString() gives "0.0", the same format that onDownloadUpdate and
			// onUploadUpdate write.
			uploadView.text = 0.0F.toString()
			val downloadView: TextView = requireView().findViewById(R.id.downloadValue)
			downloadView.text = 0.0F.toString()
			val pingView: TextView = requireView().findViewById(R.id.pingValue)
			pingView.text = "--"
            // testResultContainer stays visible and btnStartTest stays hidden, so only the inner
            // containers need hiding before the new run.
            presenter.startTest()
		}
		val adRequest = AdRequest.Builder().build()
		requireView().findViewById<AdView>(R.id.banner).loadAd(adRequest)
	}
	
	override fun onDestroyView() {
		// The flicker of a running transfer would go on animating the destroyed view.
		flickerAnimation?.stop()
		super.onDestroyView()
		requireView().findViewById<AdView>(R.id.banner).destroy()
	}
	
	override fun showDefaultState() {
		val startTestButton: Button = requireView().findViewById(R.id.btnStartTest)
		startTestButton.visibility = View.VISIBLE
	}
	
	/**
	 * The outer result container is never hidden again in this fragment; its ping, speed and
	 * upload parts are revealed stage by stage.
	 */
	override fun onTestStarted() {
		val startTestButton: Button = requireView().findViewById(R.id.btnStartTest)
		startTestButton.visibility = View.INVISIBLE

		// Show speed info
		val testResultContainer: LinearLayout = requireView().findViewById(R.id.testResultContainer)
		testResultContainer.visibility = View.VISIBLE
	}
	
	override fun onServerReady(host: String) {
		val hostProgressIndicator: AVLoadingIndicatorView =
			requireView().findViewById(R.id.hostProgressIndicator)
		// hide() is called once the host is known and show() when checking starts, so hide() marks
		// the end of that indicator's loading phase.
		hostProgressIndicator.hide()

		// Display host value
		val hostValue: TextView = requireView().findViewById(R.id.hostValue)
		hostValue.text = host
		hostValue.visibility = View.VISIBLE
	}
	
	override fun onServerError() {
		// Reuses the success paths to stop both spinners and write Error into the host and
		// location fields.
		onServerReady("Error")
		onLocation("Error")

		// Display restart button
		val btnRepeat: Button = requireView().findViewById(R.id.btnRepeatTest)
		btnRepeat.visibility = View.VISIBLE
	}
	
	override fun onLocation(city: String) {
		val locationProgressIndicator: AVLoadingIndicatorView =
			requireView().findViewById(R.id.locationProgressIndicator)
		locationProgressIndicator.hide()
		val locationValue: TextView = requireView().findViewById(R.id.locationValue)
		locationValue.text = city
		locationValue.visibility = View.VISIBLE
	}
	
	/**
	 * Starts a fresh lookup: both values are hidden and both spinners run until onServerReady and
	 * onLocation, or onServerError, hide them.
	 */
	override fun onCheckLocation() {
		val locationValue: TextView = requireView().findViewById(R.id.locationValue)
		locationValue.visibility = View.INVISIBLE
		val hostValue: TextView = requireView().findViewById(R.id.hostValue)
		hostValue.visibility = View.INVISIBLE

		// Location loading indicators visibility
		val hostProgressIndicator: AVLoadingIndicatorView =
			requireView().findViewById(R.id.hostProgressIndicator)
		hostProgressIndicator.show()
		val locationProgressIndicator: AVLoadingIndicatorView =
			requireView().findViewById(R.id.locationProgressIndicator)
		locationProgressIndicator.show()
	}
	
	override fun onDownloadUpdate(downloadSpeed: Float) {
		// The gauge and the text show the same raw Float; for 12.5f the text reads "12.5".
		val speedometer = requireView().findViewById<SpeedometerView>(R.id.progressView)
		speedometer.setProgress(downloadSpeed)
		val downloadValue = requireView().findViewById<TextView>(R.id.downloadValue)
		downloadValue.text = downloadSpeed.toString()
	}
	
	override fun onUploadComplete() {
		// Stops the flicker on the upload title once upload finishes.
		flickerAnimation?.stop()
		// Animate upload result change
		val uploadValue: TextView = requireView().findViewById(R.id.uploadValue)
		// Grows the value to 1.5x, then shrinks it back to 1x when that ends. animate() returns
		// the same animator for this view, so the shrink clears the listener; otherwise its end
		// would start another shrink.
		uploadValue.animate()
			.scaleX(1.5f)
			.scaleY(1.5f)
			.setListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {}
				override fun onAnimationEnd(animation: Animator) {
					// The fragment view may already be gone
					val uploadValueView: TextView? = view?.findViewById(R.id.uploadValue)
					if (uploadValueView != null) {
						uploadValueView.animate()
							.scaleX(1f)
							.scaleY(1f)
							.setListener(null)
							.start()
					}
				}
				
				override fun onAnimationCancel(animation: Animator) {}
				override fun onAnimationRepeat(animation: Animator) {}
			})
			.start()
		// Reset speedometer view
		val speedometer: SpeedometerView = requireView().findViewById(R.id.progressView)
		// Clears the gauge so it does not keep showing the last upload speed after the run.
		speedometer.reset()

		// Display restart button
		val btnRepeat: Button = requireView().findViewById(R.id.btnRepeatTest)
		// The restart button appears only after upload (or a failed transfer), ping error or server
		// error, which are the ends of a run.
		btnRepeat.visibility = View.VISIBLE
	}
	
	override fun onUploadUpdate(uploadSpeed: Float) {
		val speedometer = requireView().findViewById<SpeedometerView>(R.id.progressView)
		speedometer.setProgress(uploadSpeed)
		
		val uploadValue = requireView().findViewById<TextView>(R.id.uploadValue)
		uploadValue.text = uploadSpeed.toString()
	}
	
	override fun onStartUpload() {
		val uploadTitle = requireView().findViewById<TextView>(R.id.uploadSpeedTitle)
		// The field is overwritten without calling stop(), so the earlier flicker must already be
		// stopped, as onDownloadComplete does.
		flickerAnimation = FlickerAnimation(uploadTitle)

		// Show upload container
		val uploadContainer: FrameLayout = requireView().findViewById(R.id.uploadContainer)
		uploadContainer.visibility = View.VISIBLE
		flickerAnimation?.start()
	}
	
	override fun onDownloadComplete() {
		flickerAnimation?.stop()

		// Animate download result change
		val downloadValue: TextView = requireView().findViewById(R.id.downloadValue)
		downloadValue.animate()
			.scaleX(1.5f)
			.scaleY(1.5f)
			.setListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {}
				override fun onAnimationEnd(animation: Animator) {
					// The fragment view may already be gone
					val downloadValueView: TextView? = view?.findViewById(R.id.downloadValue)
					if (downloadValueView != null) {
						downloadValueView.animate()
							.scaleX(1f)
							.scaleY(1f)
							.setListener(null)
							.start()
					}
				}

				override fun onAnimationCancel(animation: Animator) {}
				override fun onAnimationRepeat(animation: Animator) {}
			})
			.start()

		// Reset speedometer view
		val speedometer: SpeedometerView = requireView().findViewById(R.id.progressView)
		speedometer.reset()
	}
	
	override fun onStartDownload() {
		// Stops any earlier flicker before the field is overwritten, because once replaced it
		// could no longer be reached to stop it.
		flickerAnimation?.stop()
		val downloadTitle = requireView().findViewById<TextView>(R.id.downloadSpeedTitle)
		flickerAnimation = FlickerAnimation(downloadTitle)
		
		// Show download container
		val downloadContainer: FrameLayout = requireView().findViewById(R.id.downloadContainer)
		downloadContainer.visibility = View.VISIBLE
		flickerAnimation?.start()
	}
	
	/**
	 * The ping value stays hidden and its spinner runs until onPingSuccess or onPingError.
	 */
	override fun onStartCheckingPing() {
		// hide ping value
		val ping: TextView = requireView().findViewById(R.id.pingValue)
		ping.visibility = View.INVISIBLE
		// show ping loading indicator
		val pingProgressIndicator: AVLoadingIndicatorView =
			requireView().findViewById(R.id.pingProgressIndicator)
		pingProgressIndicator.show()
	}
	
	/**
	 * Makes no UI change for this callback.
	 */
	override fun onCheckServer() {}
	
	override fun onPingError() {
		// Hide progress indicator on ping
		val pingProgressIndicator: AVLoadingIndicatorView =
			requireView().findViewById(R.id.pingProgressIndicator)
		pingProgressIndicator.hide()
		pingProgressIndicator.visibility = View.INVISIBLE
		// Display error
		val pingView: TextView = requireView().findViewById(R.id.pingValue)
		pingView.text = "Error"
		pingView.visibility = View.VISIBLE

		// Display restart button
		val btnRepeat: Button = requireView().findViewById(R.id.btnRepeatTest)
		btnRepeat.visibility = View.VISIBLE
	}
	
	override fun onPingSuccess(roundTrip: Int) {
		// Hide progress indicator on ping
		val pingProgressIndicator: AVLoadingIndicatorView =
			requireView().findViewById(R.id.pingProgressIndicator)
		pingProgressIndicator.hide()

		// Display ping
		val pingView: TextView = requireView().findViewById(R.id.pingValue)
		// For a roundTrip of 42 the text reads "42 ms".
		pingView.text = "$roundTrip ms"
		pingView.visibility = View.VISIBLE

		// Show speed container
		val speedContainer: LinearLayout = requireView().findViewById(R.id.speedContainer)
		// The speed container appears only after a successful ping; after a ping error it stays
		// hidden and the run ends with the repeat button.
		speedContainer.visibility = View.VISIBLE
	}
	
	/**
	 * Does nothing; the banner is loaded in onViewCreated from the layout's AdView.
	 */
	override fun onShowBanner(placementId: String) {}

    /**
     * Gives the base fragment the Moxy-bound presenter under the name getPresenter, which is why
     * the property's getter is renamed.
     */
    override fun getPresenter(): BasePresenter<*>? {
        return presenter
    }
}
