package com.dev.vpn.luxuryvpn.presentation.ui.main.help

import com.a.a.h

/**
 * Declares no methods, so the presenter has nothing to call on the help screen.
 */
interface HelpView : h
