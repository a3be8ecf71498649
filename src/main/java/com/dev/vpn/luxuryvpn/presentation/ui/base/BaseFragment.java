/*
 * Base for the app's fragments, tying Moxy's delegate to the fragment lifecycle. It mirrors
 * BaseActivity, but the router gets the host activity. Subclasses supply the two-argument
 * onCreateView. The stateSaved flag separates a fragment that is really removed from one that is
 * only being recreated, and onDestroy uses that to decide whether the presenter goes.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.arellomobile.mvp.MvpDelegate;
import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics;
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter;

/**
 * Drives Moxy's delegate through the fragment's lifecycle, hands the host activity to the
 * presenter's router and tracks the screen.
 */
public abstract class BaseFragment extends Fragment {
    private MvpDelegate<BaseFragment> mvpDelegate;
    /**
     * Set by onSaveInstanceState and cleared by onStart and onResume. It is true only when state
     * was saved and the fragment has not become visible again since.
     */
    private boolean stateSaved;

    public abstract BasePresenter<?> getPresenter();

    public abstract String getScreenName();

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public MvpDelegate<BaseFragment> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
        // Inside onCreate the fragment is attached, so requireActivity returns the host rather
        // than throwing.
        getPresenter().getRouter().attach(requireActivity());
        AppAnalytics.INSTANCE.trackScreen(getScreenName(), true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marked final so every subclass goes through the two-argument form; the saved-state
        // bundle is not passed on.
        return onCreateView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is visible again, so only a save that happens after this point counts as
        // recreation.
        stateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching first means no command reaches a view that is being torn down.
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
    }

    /**
     * The presenter goes with the fragment only when the fragment is removed or its activity
     * finishes, not when it is recreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // For example, a transaction removing the fragment while the activity runs gives
        // isRemoving true and stateSaved false, so the presenter is destroyed. If state was saved
        // first because the activity is being recreated, the presenter is kept.
        if (requireActivity().isFinishing() || (isRemoving() && !stateSaved)) {
            getMvpDelegate().onDestroy();
        }
        AppAnalytics.INSTANCE.trackScreen(getScreenName(), false);
    }
}
