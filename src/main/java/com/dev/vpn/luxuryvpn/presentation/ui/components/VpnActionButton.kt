/*
 * Main-screen button whose look is set in one call. Visibility always applies, while text, text
 * colour and background change only when a text resource is given. Both showState forms route to
 * setAppearance.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.components

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton

import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState

/*
 * Custom Button for main screen
 */
class VpnActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(
    context, attrs, defStyleAttr
) {
    /**
     * Only stored here; setting it does not change the button's appearance.
     */
    var state: VpnState.State = VpnState.State.Disabled

    fun showState(visibility: Int, @StringRes textResId: Int = -1, @DrawableRes backgroundResId: Int = -1) =
        Companion.showState(this, visibility, textResId, backgroundResId)


    companion object {

        fun showState(button: VpnActionButton, visibility: Int,
                      @StringRes textResId: Int, @DrawableRes backgroundResId: Int) {
            // Passes text colour -1, which as an ARGB int is 0xFFFFFFFF, opaque white.
            button.setAppearance(visibility, textResId, backgroundResId, -1)
        }
    }

    /*
     * Sets all desired appearance related properties in one convenience method.
     */
    fun setAppearance(
        visibility: Int, @StringRes textResId: Int,
        @DrawableRes backgroundResId: Int, @ColorInt textColor: Int
    ) {
        setVisibility(visibility)
        // -1 means no text. For example, showState(View.GONE) hides the button but keeps its old
        // text and background.
        if (textResId != -1) {
            setText(textResId)
            setTextColor(textColor)
            setBackgroundResource(backgroundResId)
        }
    }
}
