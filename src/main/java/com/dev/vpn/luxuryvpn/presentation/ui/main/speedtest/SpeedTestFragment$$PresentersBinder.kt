/*
 * Tells Moxy how to fill SpeedTestFragment's presenter field: there is one LOCAL field,
 * providePresenter creates a new SpeedtestPresenter for it, and bind assigns that presenter back
 * to the fragment.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest

import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder

class `SpeedTestFragment$$PresentersBinder`: PresenterBinder<SpeedTestFragment>() {
	override fun getPresenterFields(): List<PresenterField<SpeedTestFragment>> {
		val list: MutableList<PresenterField<SpeedTestFragment>> = ArrayList(1)
		list.add(presenterBinder())
		return list
	}
	
	inner class presenterBinder : PresenterField<SpeedTestFragment>("presenter", PresenterType.LOCAL, null,
		SpeedtestPresenter::class.java) {
		override fun bind(delegateTarget: SpeedTestFragment, presenter: MvpPresenter<*>) {
			// The cast assumes the presenter came from providePresenter; any other type throws
			// ClassCastException.
			delegateTarget.presenter = presenter as SpeedtestPresenter
		}
		
		override fun providePresenter(delegated: SpeedTestFragment): MvpPresenter<*> {
			return SpeedtestPresenter()
		}
	}
}
