/*
 * Picks the three paints that a VPN state view draws with, based on the connection state. Callers
 * set width, height and active first, then call setState. setState swaps in fresh paints and, when
 * active, fills them with a connected or a disabled palette whose gradients are sized from the
 * current width and height. The three public paint fields hold the result of the latest setState
 * call.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.components.stateview.renderer

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState
import com.dev.vpn.luxuryvpn.presentation.ui.components.stateview.StateRenderer

class StatePaletteRenderer : StateRenderer.PaletteRenderer {

    @JvmField
    var state: VpnState.State = VpnState.State.Connected

    /**
     * Gradient endpoints are computed from these only inside setState, so changing them afterwards
     * leaves the existing shaders at the old size until setState runs again.
     */
    var width: Int = 0
    var height: Int = 0

    /**
     * When false, setState leaves all three paints as plain anti-aliased defaults, whatever the
     * state.
     */
    var active: Boolean = false
    private var connectedStyle: Boolean = false

    var trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var overlayPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var highlightPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setState(state: VpnState.State) {
        this.state = state
        resetPaints()

        // LoadConfigError shares the disabled palette with Connecting, Disabled and LoadConfig;
        // any other state keeps the blank paints from resetPaints, as an inactive renderer does.
        if (active) {
            when (state) {
                VpnState.State.Connecting,
                VpnState.State.Disabled,
                VpnState.State.LoadConfig -> applyDisabledPalette()
                VpnState.State.Connected -> applyConnectedPalette()
                VpnState.State.LoadConfigError  -> applyDisabledPalette()
                else -> {
                }
            }
        }
    }

    /**
     * New Paint objects replace the old ones, so no shader, color or style from the previous state
     * carries into the next; a paint reference taken before setState keeps its old settings.
     */
    private fun resetPaints() {
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    // Diagonal gradients running from the lower left area towards the top right corner.
    private fun applyConnectedPalette() {
        connectedStyle = true

        // The start is (width / 6, height * 5 / 6) and the end is (width, 0): a 600 by 300 view
        // gets a gradient from (100, 250) to (600, 0), clamped to the end colors outside that
        // segment.
        val shaderTrackStart  = LinearGradient(
                width / 6.toFloat(),
                height * 5 / 6.toFloat(),
                width.toFloat(),
                0f,
                intArrayOf(Color.rgb(0, 85, 255), Color.rgb(0, 148, 251)),
                null,
                Shader.TileMode.CLAMP)

        val shaderIconStart  = LinearGradient(
                width / 6.toFloat(),
                height * 5 / 6.toFloat(),
                width.toFloat(),
                0f,
                intArrayOf(Color.rgb(40, 97, 255), Color.rgb(37, 181, 251)),
                null,
                Shader.TileMode.CLAMP)

        trackPaint.shader = shaderTrackStart
        // Unlike the disabled palette, the overlay here is a flat fill of black at alpha 76 out of
        // 255 rather than a gradient.
        overlayPaint.style = Paint.Style.FILL
        overlayPaint.color = Color.argb(76, 0, 0, 0)
        highlightPaint.shader = shaderIconStart
    }

    private fun applyDisabledPalette() {
        connectedStyle = false

        val shaderTrack = LinearGradient(
                width / 6.toFloat(),
                height * 5 / 6.toFloat(),
                width.toFloat(),
                0f,
                intArrayOf(Color.rgb(110, 115, 131), Color.rgb(80, 85, 87)),
                null,
                Shader.TileMode.CLAMP)

        // Both icon colors carry alpha 102, so this gradient is partly see-through; it goes on the
        // overlay paint, while the highlight gets a flat white at alpha 51.
        val shaderIcon  = LinearGradient(
                width / 6.toFloat(),
                height * 5 / 6.toFloat(),
                width.toFloat(),
                0f,
                intArrayOf(Color.argb(102, 194, 205, 237), Color.argb(102, 162, 163, 164)),
                null,
                Shader.TileMode.CLAMP)

        trackPaint.shader = shaderTrack
        overlayPaint.shader = shaderIcon
        highlightPaint.color = Color.argb(51, 255, 255, 255)
    }
}
