/*
 * Shows the subscription cards in a horizontal pager and scales them so the card in the centre
 * slot is full size while the others shrink toward 90 percent. The buy button starts a purchase
 * for the page that is on screen. The presenter field is filled by the generated binder, so it
 * must be bound before getPresenter or a click handler reads it, or lateinit throws. The activity
 * itself is passed as the billing callback, and a billing error sends the user to the main screen.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.premium

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.domain.features.billing.BillingCallback
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.premium.BuyPremiumPresenter
import com.dev.vpn.luxuryvpn.presentation.mvp.premium.BuyPremiumView
import com.dev.vpn.luxuryvpn.presentation.ui.base.BaseActivity
import com.dev.vpn.widget.RecyclerViewPager

class BuyPremiumActivity : BaseActivity(), BillingCallback, BuyPremiumView {

    private val adapter = SubscriptionsAdapter()

    lateinit var presenter: BuyPremiumPresenter

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun getScreenName(): String {
        return "BuyPremiumActivity"
    }

    override fun getActivity(): Activity {
        return this
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_premium)
        findViewById<RecyclerViewPager>(R.id.subscriptions_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerViewPager>(R.id.subscriptions_list).setHasFixedSize(true)
        // Scales the cards down the further they are from the centre of the list
        findViewById<RecyclerViewPager>(R.id.subscriptions_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val childCount = findViewById<RecyclerViewPager>(R.id.subscriptions_list).childCount
                // The first child's width is taken as every card's width, so padding is the gap
                // left on each side of a centred card.
                val width = findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(0).width
                val padding = (findViewById<RecyclerViewPager>(R.id.subscriptions_list).width - width) / 2
                for (j in 0 until childCount) {
                    val v = recyclerView.getChildAt(j)

                    // A card whose left edge is at or before padding sits at or left of the centre
                    // slot, and rate grows from 0 to 1 as it slides one card width further left,
                    // so its scale drops from 1 to 0.9. Example: list 1000, card 800, padding 100;
                    // a left edge of -300 gives rate (100+300)/800 = 0.5 and scale 0.95. Any left
                    // edge below -700 clamps to rate 1.
                    if (v.left <= padding) {
                        var rate = 0f
                        if (v.left >= padding - v.width) {
                            rate = (padding - v.left) * 1f / v.width
                        } else {
                            rate = 1f
                        }
                        v.scaleY = 1 - rate * 0.1f
                        v.scaleX = 1 - rate * 0.1f
                    } else {
                        // A card right of the centre slot grows as its left edge nears padding.
                        // With the same numbers, a left edge of 500 gives rate (900-500)/800 = 0.5
                        // and scale 0.95. A left edge at or past 900 keeps rate 0 and scale 0.9.
                        var rate = 0f
                        if (v.left <= recyclerView.width - padding) {
                            rate = (recyclerView.width - padding - v.left) * 1f / v.width
                        }
                        v.scaleY = 0.9f + rate * 0.1f
                        v.scaleX = 0.9f + rate * 0.1f
                    }

                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }

        })

        // Shrinks the side cards once the list has been laid out
        findViewById<RecyclerViewPager>(R.id.subscriptions_list).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Scales side cards to 0.9 on layout without waiting for a scroll. With fewer than
                // three children, the card that is not at currentPosition is shrunk. Otherwise
                // children 0 and 2, on either side of the middle one, are shrunk.
                if (findViewById<RecyclerViewPager>(R.id.subscriptions_list).childCount < 3) {
                    if (findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(1) != null) {
                        if (findViewById<RecyclerViewPager>(R.id.subscriptions_list).currentPosition == 0) {
                            val card = findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(1)
                            card.scaleY = 0.9f
                            card.scaleX = 0.9f
                        } else {
                            val card = findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(0)
                            card.scaleY = 0.9f
                            card.scaleX = 0.9f
                        }
                    }
                } else {
                    if (findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(0) != null) {
                        val card = findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(0)
                        card.scaleY = 0.9f
                        card.scaleX = 0.9f
                    }
                    if (findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(2) != null) {
                        val card = findViewById<RecyclerViewPager>(R.id.subscriptions_list).getChildAt(2)
                        card.scaleY = 0.9f
                        card.scaleX = 0.9f
                    }
                }
            }

        })
        findViewById<RecyclerViewPager>(R.id.subscriptions_list).adapter = adapter

        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            presenter.goBack()
        }
        // The selected page decides which subscription is bought
        findViewById<AppCompatButton>(R.id.btn_buy_premium).setOnClickListener {
            // Positions 0, 1 and 2 follow the card order in SubscriptionsAdapter. If no card is
            // fully visible, the call returns RecyclerView.NO_POSITION (-1), no case matches, and
            // nothing is bought.
            when ((findViewById<RecyclerViewPager>(R.id.subscriptions_list).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()) {
                0 -> {
                    BuyPremiumPresenter.purchasePremium(this, "month.price_10.trial_3")
                }
                1 -> {
                    BuyPremiumPresenter.purchasePremium(this, "half_year.price_42.trial_7")
                }
                2 -> {
                    BuyPremiumPresenter.purchasePremium(this, "year.price_60.no_trial")
                }
            }

        }
    }

    /**
     * Any billing error, whatever the product, leads to the main screen.
     */
    override fun onBillingError(sku: String) {
        presenter.openMainScreen()
    }
}
