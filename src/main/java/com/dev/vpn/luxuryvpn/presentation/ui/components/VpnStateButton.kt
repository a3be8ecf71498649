package com.dev.vpn.luxuryvpn.presentation.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState
import com.dev.vpn.luxuryvpn.presentation.ui.components.stateview.StateRenderer

import kotlin.math.pow

// Rect centres are Ints; the canvas takes Floats.
private fun Canvas.drawCircle(cx: Int, cy: Int, radius: Float, paint: Paint) = drawCircle(cx.toFloat(), cy.toFloat(), radius, paint)

/*
 * Round image button for the main app activity that shows the VPN connection state. It draws the
 * state circles of its renderer, runs a looping pulse animation and ignores touches outside the
 * circle.
 */
class VpnStateButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(
    context, attrs, defStyle
) {
    val renderer = StateRenderer(getResources())
    private var animator: ValueAnimator? = null
    private var lastClickTime: Long = 0
    private var clickListener: OnClickListener? = null

    var state: VpnState.State = VpnState.State.Connected

    /**
     * Draws the three state circles below the image once the renderer is ready
     *
     * @param canvas canvas to be drawn to
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // The circles are drawn only while renderer.dirty is true; otherwise only the image is
            // drawn.
            if (renderer.dirty) {
                // Draws from the largest to the smallest circle, so each later circle is painted
                // over the earlier one and the image ends up on top.
                canvas.drawCircle(
                    renderer.bounds.centerX(), renderer.bounds.centerY(),
                    (renderer.bounds.width() / 2).toFloat(), renderer.paletteRenderer.trackPaint
                )
                canvas.drawCircle(
                    renderer.insetBounds.centerX(), renderer.insetBounds.centerY(),
                    (renderer.insetBounds.width() / 2).toFloat(), renderer.paletteRenderer.overlayPaint
                )
                canvas.drawCircle(
                    renderer.doubleInsetBounds.centerX(), renderer.doubleInsetBounds.centerY(),
                    (renderer.doubleInsetBounds.width() / 2).toFloat(),
                    renderer.paletteRenderer.highlightPaint
                )
            }
        }
        super.onDraw(canvas)
    }

    /**
     * Passes the new size to the renderer and recalculates its bounds
     */
    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        // A zero size is skipped so the renderer never computes bounds from an empty view.
        if (newWidth > 0 && newHeight > 0) {
            renderer.viewWidth = newWidth
            renderer.viewHeight = newHeight

            val paletteRenderer = renderer.paletteRenderer
            paletteRenderer.height = newHeight
            paletteRenderer.width = newWidth
            paletteRenderer.active = true
            // Sets the current state again so it is applied using the new width and height.
            paletteRenderer.setState(paletteRenderer.state)

            renderer.updateBounds()
        }
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
    }

    /**
     * Starts the scaling animation loop
     */
    fun startPulse(slow: Boolean) {
        // A running pulse is kept as it is, so a second call cannot switch between slow and
        // fast; a stopped one is replaced.
        if (animator != null && animator!!.isRunning) {
            return
        }
        // Scale moves from 1 down to 0.4 and back again, because the mode is REVERSE with infinite
        // repeats.
        animator = ValueAnimator.ofFloat(1f, 0.4f)
        if (animator != null) {
            // A slow pulse takes 3000 ms for each half cycle, while a fast one takes 720 ms.
            animator!!.duration = (if (slow) 3000 else 720).toLong()
            animator!!.interpolator = AccelerateDecelerateInterpolator()
            animator!!.repeatCount = ValueAnimator.INFINITE
            animator!!.repeatMode = ValueAnimator.REVERSE
            animator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    val value = animator.animatedValue as Float
                    renderer.setScale(value)
                    // postInvalidate is used so the redraw is also safe if the update comes from
                    // off the main thread.
                    postInvalidate()
                }
            })
            animator!!.start()
        }
    }

    /**
     * Stops the scaling animation
     */
    fun stopPulse() {
        if (animator != null) {
            animator!!.cancel()
            // Sets the scale back to 1 so the circles do not stay shrunk at whatever point the
            // pulse stopped.
            renderer.setScale(1f)
            postInvalidate()
        }
    }

    /**
     * Touch Events ignore clicks outside the drawn circle boundaries
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Compares the squared distance from the center with the squared radius. With a width of
        // 200 and the center at 100,100, a touch at 180,100 is inside (6400 ≤ 10000) and a touch
        // at 190,190 is outside.
        if ((x - renderer.bounds.centerX()).toDouble().pow(2.0) + (y - renderer.bounds.centerY()).toDouble()
                .pow(2.0) <= (renderer.bounds.width() / 2).toDouble().pow(2.0) && super.onTouchEvent(event)
        ) {
            return true
        }
        return false
    }

    /**
     * Custom OnClick Listener that implements a debouncing logic to prevent accidental double clicks
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener is only stored here; the wrapper set in init decides when it is called.
        clickListener = listener
    }

    init {
        super.setOnClickListener(
            OnClickListener { v ->
                if (clickListener != null) {

                    // A click counts only when more than 1500 ms have passed since the last
                    // accepted click. Clicks that are dropped do not reset the timer.
                    val accepted = System.currentTimeMillis() - lastClickTime > 1500
                    if (accepted) {
                        lastClickTime = System.currentTimeMillis()
                        clickListener!!.onClick(v)
                    }
                }
            }
        )
    }
}
