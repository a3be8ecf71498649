/*
 * Shows the share screen with three buttons: invite, rate and a page button with no action. Invite
 * sends a plain-text message holding the store link through a chooser. Rate opens the market page
 * for this package, falling back to the store web URL when no app can open it. Clicks go through
 * the presenter's viewState, which calls back into this fragment's ShareView methods.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.main.share.SharePresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.main.share.ShareView
import com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar.ToolbarFragment
import com.dev.vpn.luxuryvpn.presentation.utils.AppUtils

class ShareFragment : ToolbarFragment(), ShareView {

    lateinit var presenter: SharePresenter

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun getTitleRes(): Int {
        return R.string.main_share_title
    }

    override fun getScreenName(): String {
        return "ShareFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.btn_invite).setOnClickListener {
            // Calls go through presenter.viewState, the presenter's view handle, rather than straight
            // to this fragment.
            presenter.viewState.sendInviteBroadcast()
        }

        requireView().findViewById<ConstraintLayout>(R.id.btn_rate).setOnClickListener {
            presenter.viewState.openAppMarketPage()
        }

        requireView().findViewById<ConstraintLayout>(R.id.btn_fb_page).setOnClickListener {
            // No action for this button
        }
    }

    override fun sendInviteBroadcast() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // The message ends with the link from AppUtils.getStoreUrl().
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, have you seen this cool VPN app? You MUST check it out! Here's the link -> ${AppUtils.getStoreUrl()}")
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, "Invite friends"))
    }

    /**
     * Opens the given URL with whatever app handles ACTION_VIEW for it.
     */
    override fun openAppFbPage(pageUrl: String) {
        val fbIntent = Intent(Intent.ACTION_VIEW)
        fbIntent.data = Uri.parse(pageUrl)
        startActivity(fbIntent)
    }

    override fun openAppMarketPage() {
        // Uses the market scheme with this app's package name as the id.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context?.packageName))
        // Opens the store page as its own task that is not kept in the history stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

        // Falls back to the web store URL only when a context exists and nothing resolves the
        // market link; with a null context the market intent is started as is.
        if (context != null && intent.resolveActivity(context!!.packageManager) == null) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse(AppUtils.getStoreUrl())))
            return
        }

        startActivity(intent)
    }
}
