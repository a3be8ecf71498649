package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest.TestState

class SaveTestResultUseCase(val testState: TestState)
