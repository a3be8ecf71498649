package com.dev.vpn.luxuryvpn.presentation.ui.premium

import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.model.Subscription

/**
 * Fixed list of the three plans shown on the purchase screen.
 */
class SubscriptionsAdapter :
    androidx.recyclerview.widget.RecyclerView.Adapter<SubscriptionsAdapter.SubscriptionViewHolder>() {
    /**
     * The order here must match the position-to-product mapping in the buy button handler.
     */
    private val subscriptions = arrayOf(
        Subscription("1 Month", "$8.99/mo", "Total: $8.99"),
        Subscription("6 Months", "$6.99/mo", "Total: $41.94 you saved - 50%"),
        Subscription("12 Months", "$2.99/mo", "Total: $35.88 you saved - 70%")
    )

    class SubscriptionViewHolder(itemView: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val titleView: android.widget.TextView = itemView.findViewById<android.widget.TextView>(R.id.title)
        val priceView: android.widget.TextView = itemView.findViewById<android.widget.TextView>(R.id.price)
        val subtitleView: android.widget.TextView = itemView.findViewById<android.widget.TextView>(R.id.txt_subtitle)
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int,
    ): SubscriptionViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        // Passing the parent with attach set to false keeps its layout params without adding the
        // view twice.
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
        return subscriptions.size
    }
}
