package com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar;

import com.arellomobile.mvp.MvpView;
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter;
import com.dev.vpn.luxuryvpn.presentation.ui.base.BaseFragment;

/**
 * On resume, reports itself to the host when the host implements ToolbarObserver, so the host can
 * update its title.
 */
public abstract class ToolbarFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof ToolbarObserver)
            ((ToolbarObserver) getActivity()).onToolbarFragmentAttached(this);
    }

    protected abstract int getTitleRes();
}
