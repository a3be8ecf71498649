// Hand-written stand-in for the Kotlin Android Extensions accessors of fragment_vpn.xml.
package kotlinx.android.synthetic.main.fragment_vpn

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.presentation.ui.components.VpnActionButton
import com.dev.vpn.luxuryvpn.presentation.ui.components.VpnPhraseView
import com.dev.vpn.luxuryvpn.presentation.ui.components.VpnStateButton
import com.google.android.gms.ads.AdView

/**
 * Each property runs findViewById again on every read and caches nothing. view!! throws
 * NullPointerException before onCreateView has returned a view and after onDestroyView.
 */
val Fragment.btn_action: VpnActionButton get() = view!!.findViewById<VpnActionButton>(R.id.btn_action)
val Fragment.btn_state: VpnStateButton get() = view!!.findViewById<VpnStateButton>(R.id.btn_state)
val Fragment.servers_container: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.servers_container)
val Fragment.banner: AdView get() = view!!.findViewById<AdView>(R.id.banner)
val Fragment.country_name: TextView get() = view!!.findViewById<TextView>(R.id.country_name)
val Fragment.country_flag: ImageView get() = view!!.findViewById<ImageView>(R.id.country_flag)
/**
 * Typed as plain View, so only View members can be used through it.
 */
val Fragment.mini_status_icon: View get() = view!!.findViewById<View>(R.id.mini_status_icon)
val Fragment.txt_status_title: VpnPhraseView get() = view!!.findViewById<VpnPhraseView>(R.id.txt_status_title)
