package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.a.a.a.a_2
import com.a.a.f_2
import com.a.a.i

/**
 * Lists the presenter fields to bind on SpeedTestFragment; there is exactly one, so the list is
 * sized to 1.
 */
class `SpeedTestFragment$$PresentersBinder`: i<SpeedTestFragment>() {
	override fun a(): List<a_2<SpeedTestFragment>> {
		val list: MutableList<a_2<SpeedTestFragment>> = ArrayList(1)
		list.add(presenterBinder())
		return list
	}
	
	inner class presenterBinder : a_2<SpeedTestFragment>("presenter",
		SpeedtestPresenter::class.java) {
		/**
		 * Assigns the supplied presenter to the fragment's lateinit field, which must happen
		 * before onViewCreated reads it.
		 */
		override fun a(delegateTarget: Any?, presenter: f_2) {
			(delegateTarget as SpeedTestFragment).presenter = presenter as SpeedtestPresenter
		}
		
		/**
		 * Creates a fresh SpeedtestPresenter each time a new one is needed.
		 */
		override fun c(): f_2 {
			return SpeedtestPresenter()
		}
	}
}
