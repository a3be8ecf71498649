package com.dev.vpn.luxuryvpn.presentation.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.dev.vpn.luxuryvpn.R

/**
 * A TextView that shows various phrases for user while connecting
 */
class VpnPhraseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextView(
    context, attrs, defStyle
) {
    /**
     * Only these two phrases are listed.
     */
    val phraseIds: IntArray = intArrayOf(R.string.phrase_connecting_1, R.string.phrase_connecting_2)
}
