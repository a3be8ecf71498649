/*
 * Implemented by a host that ToolbarFragment notifies each time it resumes.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar;

public interface ToolbarObserver {

    void onToolbarFragmentAttached(ToolbarFragment fragment);
}
