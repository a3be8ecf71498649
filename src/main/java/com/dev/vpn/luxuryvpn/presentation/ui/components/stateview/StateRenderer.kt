package com.dev.vpn.luxuryvpn.presentation.ui.components.stateview

import android.content.res.Resources
import android.graphics.Rect

import com.dev.vpn.luxuryvpn.presentation.ui.components.stateview.renderer.StatePaletteRenderer
import com.dev.vpn.luxuryvpn.presentation.utils.ViewUtils

class StateRenderer(resources: Resources) {

    interface PaletteRenderer

    val paletteRenderer = StatePaletteRenderer()

    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var dirty: Boolean = false
    // The current scale.
    private var scale = 1f
    // The bounds enclosing the full canvas.
    var bounds = Rect()
    // Bounds inset by baseInset * scale on all edges.
    var insetBounds = Rect()
    // Bounds inset by 2*baseInset*scale on all edges.
    var doubleInsetBounds = Rect()
    // The base amount to inset the canvas.
    private var baseInset: Float = 0.toFloat()
    // Twice the base inset.
    private var doubleBaseInset: Float = 0.toFloat()

    /**
     * ViewUtils must be initialised with resources before the inset is read.
     */
    init {
        ViewUtils.init(resources)
        baseInset = ViewUtils.getInset()
        doubleBaseInset = 2.0f * baseInset
    }

    /**
     * Rebuilds every bounds rect, so set viewWidth and viewHeight before calling.
     */
    fun setScale(scale: Float) {
        this.scale = scale
        updateBounds()
    }

    /**
     * All three rects are replaced, not mutated, so earlier references keep their old values; if
     * either view dimension is zero or less they stay empty.
     */
    fun updateBounds() {
        bounds = Rect()
        insetBounds = Rect()
        doubleInsetBounds = Rect()
        if (viewWidth > 0 && viewHeight > 0) {
            val inset = baseInset * scale
            val doubleInset = doubleBaseInset * scale
            bounds.set(0, 0, viewWidth, viewHeight)
            // Float insets truncate toward zero; with viewWidth 100 and inset 10.5 this gives left
            // 10 and right 89.
            insetBounds.set(inset.toInt(), inset.toInt(), (viewWidth - inset).toInt(), (viewHeight - inset).toInt())
            doubleInsetBounds.set(doubleInset.toInt(), doubleInset.toInt(), (viewWidth - doubleInset).toInt(), (viewHeight - doubleInset).toInt())
        }

        // Set even when the view has no size, so a size change always marks the renderer for
        // redraw.
        dirty = true
    }
}
