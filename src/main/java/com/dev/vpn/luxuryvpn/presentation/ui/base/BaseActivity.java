/*
 * Base for the app's activities, tying Moxy's delegate to the lifecycle. The delegate is created
 * on first use. It binds presenters in onCreate and attaches the view in onStart and onResume. It
 * detaches in onSaveInstanceState and onStop. Presenters are destroyed only when the activity is
 * finishing, so a recreated activity finds the same presenter.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.arellomobile.mvp.MvpDelegate;
import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics;
import com.dev.vpn.luxuryvpn.presentation.mvp.base.BasePresenter;

/**
 * Drives Moxy's delegate through the activity's lifecycle, hands the activity to the presenter's
 * router and tracks the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private MvpDelegate<BaseActivity> mvpDelegate;

    public abstract BasePresenter<?> getPresenter();

    public abstract String getScreenName();

    public MvpDelegate<BaseActivity> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before getPresenter. The delegate's onCreate runs the presenter binder
        // that sets the field; SplashActivity's lateinit presenter would throw if it were read
        // earlier.
        getMvpDelegate().onCreate(savedInstanceState);
        getPresenter().getRouter().attach(this);
        AppAnalytics.INSTANCE.trackScreen(getScreenName(), true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        // Detaching right after saving means later commands are queued in the view state instead
        // of reaching a view whose state is already saved.
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroyView();
        // Not finishing, as on rotation, leaves the presenter alive for the new activity instance.
        if (isFinishing()) {
            getMvpDelegate().onDestroy();
        }
        AppAnalytics.INSTANCE.trackScreen(getScreenName(), false);
    }
}
