/*
 * Shows the title string of whichever ToolbarFragment is passed in on a given TextView.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar;

import android.content.Context;
import android.widget.TextView;

public class ToolbarDelegate {

    private Context context;
    private ToolbarFragment fragment = null;
    private TextView titleView;

    public ToolbarDelegate(Context context, TextView titleView) {
        this.context = context;
        this.titleView = titleView;
    }

    public final void setToolbarFragment(ToolbarFragment fragment) {
        this.fragment = fragment;

        // The fragment must be non-null, because its title resource is read at once.
        titleView.setText(context.getString(this.fragment.getTitleRes()));
    }
}
