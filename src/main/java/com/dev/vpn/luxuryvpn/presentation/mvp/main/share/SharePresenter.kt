/*
 * Presenter for ShareView, with no logic beyond what BasePresenter gives.
 */
package com.dev.vpn.luxuryvpn.presentation.mvp.main.share

import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter

class SharePresenter : BasePresenter<ShareView>()
