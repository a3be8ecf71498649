package com.dev.vpn.luxuryvpn.presentation.ui.components

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar

import androidx.appcompat.widget.AppCompatRatingBar

import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RatingDialog : BottomSheetDialogFragment() {

    /**
     * Made non-cancelable right after the base setup, before any view is built: "Not now" or a
     * rating closes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_rating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ratingBar = view.findViewById<AppCompatRatingBar>(R.id.ratingbar)
        ratingBar.setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                // Only user input counts, so setting the rating in code never logs an event or
                // closes the dialog.
                if (fromUser) {
                    // Locks the bar after the first user rating so it cannot fire again.
                    ratingBar.setIsIndicator(true)

                    val bundle = Bundle()
                    // The float rating is truncated, so 4.5 is logged as 4.
                    bundle.putInt("rating", rating.toInt())
                    AppAnalytics.logEvent("app_rating", bundle)

                    // Go to store to leave a review if app rating is high enough
                    if (rating > 3) {
                        openStoreListing(this@RatingDialog)
                    }

                    // The app counts as rated after every user rating, whether or not the store
                    // opened.
                    AppData.getInstance(activity).setRated()
                    dismiss()
                }
            }
        })

        // Not now closes the dialog without logging anything or marking the app as rated.
        val btnNotNow = view.findViewById<View>(R.id.btn_not_now)
        btnNotNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    companion object {
        private fun openStoreListing(dialog: RatingDialog) {
            // Does nothing when activity is null, so no store page is opened.
            if (dialog.activity != null) {
                val marketListing = Uri.parse("market://details?id=" + dialog.activity!!.packageName)
                val storeIntent = Intent(Intent.ACTION_VIEW, marketListing)
                // These flags open the store listing as its own task and keep it out of this app's
                // back stack.
                storeIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                // With no app to handle market: links, the web page is opened instead, without the
                // extra flags.
                if (storeIntent.resolveActivity(dialog.activity!!.packageManager) == null) {
                    val webListing = Uri.parse(
                        "http://play.google.com/store/apps/details?id=" + dialog.activity!!
                            .packageName
                    )
                    dialog.startActivity(Intent(Intent.ACTION_VIEW, webListing))
                } else {
                    dialog.startActivity(storeIntent)
                }
            }
        }
    }
}
