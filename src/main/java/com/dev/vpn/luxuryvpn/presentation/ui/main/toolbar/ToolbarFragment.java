package com.dev.vpn.luxuryvpn.presentation.ui.main.toolbar;

import com.a.a.h;
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter;
import com.dev.vpn.luxuryvpn.presentation.ui.base.BaseFragment;

/**
 * On attach, reports itself to the host when the host implements ToolbarObserver, so the host can
 * update its title.
 */
public abstract class ToolbarFragment<V extends h, Presenter extends BasePresenter<V>> extends BaseFragment<V, Presenter> {

    @Override
    public final void h() {
        super.h();

        if (o() instanceof ToolbarObserver)
            ((ToolbarObserver) o()).onToolbarFragmentAttached(this);
    }

    protected abstract int getTitleRes();
}
