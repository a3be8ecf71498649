/*
 * Fades a view's alpha from 1 down to 0.2 and back over 800 ms, repeating until stopped; start and
 * stop do nothing if the animator is already in that state.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FlickerAnimation(view: View) {
	private val animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0.2f, 1f).setDuration(800)
	
	init {
		animator.repeatCount = ValueAnimator.INFINITE
		animator.interpolator = LinearInterpolator()
		animator.addUpdateListener { animation -> view.alpha = animation.animatedValue as Float }
	}
	
	fun start() {
		if (!animator.isRunning) {
			animator.start()
		}
	}
	
	fun stop() {
		if (animator.isRunning) {
			// end() jumps to the last value, 1f, so the view is left fully opaque.
			animator.end()
		}
	}
}
