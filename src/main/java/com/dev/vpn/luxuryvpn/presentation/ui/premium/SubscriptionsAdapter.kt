/*
 * Feeds the subscription pager a fixed list of three cards. Each inflated item gets a holder that
 * looks up its three text views once. Binding copies the title, price and subtitle of the
 * subscription at that position into those views.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.premium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.model.Subscription

class SubscriptionsAdapter :
    RecyclerView.Adapter<SubscriptionsAdapter.SubscriptionViewHolder>() {
    /**
     * Order matters because BuyPremiumActivity maps page index 0, 1 and 2 to a purchase, so
     * reordering entries changes what is bought.
     */
    private val subscriptions = arrayOf(
        Subscription("1 Month", "$8.99/mo", "Total: $8.99"),
        Subscription("6 Months", "$6.99/mo", "Total: $41.94 you saved - 50%"),
        Subscription("12 Months", "$2.99/mo", "Total: $35.88 you saved - 70%")
    )

    class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.title)
        val priceView: TextView = itemView.findViewById<TextView>(R.id.price)
        val subtitleView: TextView = itemView.findViewById<TextView>(R.id.txt_subtitle)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SubscriptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.subscription_list_item, parent, false)
        return SubscriptionViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: SubscriptionViewHolder,
        position: Int,
    ) {
        val subscription = subscriptions[position]
        holder.titleView.setText(subscription.title)
        holder.priceView.setText(subscription.price)
        holder.subtitleView.setText(subscription.subtitle)
    }

    override fun getItemCount(): Int {
        // Always three, so positions 0 to 2 are the only ones bound.
        return subscriptions.size
    }
}
