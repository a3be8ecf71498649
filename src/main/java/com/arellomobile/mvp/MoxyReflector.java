/*
 * A static registry that is filled once when the class loads and then only read. Moxy's delegate
 * asks it for three things: the binders that set a view class's presenter fields, a view state for
 * a presenter class, and a strategy instance for a strategy class. Every lookup uses the exact
 * Class object as the HashMap key. A subclass of a registered class therefore finds nothing, and
 * each getter answers null for an unregistered key.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.dev.vpn.luxuryvpn.presentation.mvp.main.MainPresenter;
import com.dev.vpn.luxuryvpn.presentation.mvp.main.MainPresenter$$ViewStateProvider;
import com.dev.vpn.luxuryvpn.presentation.mvp.main.share.SharePresenter;
import com.dev.vpn.luxuryvpn.presentation.mvp.main.share.SharePresenter$$ViewStateProvider;
import com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn.VpnPresenter;
import com.dev.vpn.luxuryvpn.presentation.mvp.main.vpn.VpnPresenter$$ViewStateProvider;
import com.dev.vpn.luxuryvpn.presentation.mvp.premium.BuyPremiumPresenter;
import com.dev.vpn.luxuryvpn.presentation.mvp.premium.BuyPremiumPresenter$$ViewStateProvider;
import com.dev.vpn.luxuryvpn.presentation.mvp.splash.SplashPresenter;
import com.dev.vpn.luxuryvpn.presentation.mvp.splash.SplashPresenter$$ViewStateProvider;
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity;
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity$$PresentersBinder;
import com.dev.vpn.luxuryvpn.presentation.ui.main.help.HelpFragment;
import com.dev.vpn.luxuryvpn.presentation.ui.main.help.HelpFragment$$PresentersBinder;
import com.dev.vpn.luxuryvpn.presentation.ui.main.share.ShareFragment;
import com.dev.vpn.luxuryvpn.presentation.ui.main.share.ShareFragment$$PresentersBinder;
import com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest.SpeedTestFragment;
import com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest.SpeedTestFragment$$PresentersBinder;
import com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest.SpeedtestPresenter;
import com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest.SpeedtestPresenter$$ViewStateProvider;
import com.dev.vpn.luxuryvpn.presentation.ui.main.vpn.VpnFragment;
import com.dev.vpn.luxuryvpn.presentation.ui.main.vpn.VpnFragment$$PresentersBinder;
import com.dev.vpn.luxuryvpn.presentation.ui.premium.BuyPremiumActivity;
import com.dev.vpn.luxuryvpn.presentation.ui.premium.BuyPremiumActivity$$PresentersBinder;
import com.dev.vpn.luxuryvpn.presentation.ui.splash.SplashActivity;
import com.dev.vpn.luxuryvpn.presentation.ui.splash.SplashActivity$$PresentersBinder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moxy's lookup tables in the form its annotation processor generates: presenter binders by view
 * class, view state providers by presenter class (none for HelpPresenter, which keeps no view
 * state) and one shared instance of each state strategy.
 */
public final class MoxyReflector {

    /**
     * Values are stored as Object and cast in getViewState. A value that is not a
     * ViewStateProvider would throw ClassCastException there, not here.
     */
    private static Map<Class<?>, Object> sViewStateProviders;
    /**
     * Each view class maps to a one-element list from Arrays.asList. That list has a fixed size,
     * so a caller that tries to add a binder to it gets UnsupportedOperationException.
     */
    private static Map<Class<?>, List<Object>> sPresenterBinders;
    /**
     * One instance per strategy class, shared by every command that names that class.
     */
    private static Map<Class<?>, Object> sStrategies;

    static {
        // The static block runs once, on first use of the class, before any getter can run.
        // Because nothing writes the maps afterwards, the plain HashMaps are only read from then
        // on.
        sViewStateProviders = new HashMap<>();
        sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());
        sViewStateProviders.put(SplashPresenter.class, new SplashPresenter$$ViewStateProvider());
        sViewStateProviders.put(BuyPremiumPresenter.class, new BuyPremiumPresenter$$ViewStateProvider());
        sViewStateProviders.put(VpnPresenter.class, new VpnPresenter$$ViewStateProvider());
        sViewStateProviders.put(SharePresenter.class, new SharePresenter$$ViewStateProvider());
        sViewStateProviders.put(SpeedtestPresenter.class, new SpeedtestPresenter$$ViewStateProvider());

        // All seven screens get a binder, including HelpFragment. Its presenter has no entry in
        // sViewStateProviders above, so getViewState returns null for it.
        sPresenterBinders = new HashMap<>();
        sPresenterBinders.put(MainActivity.class, Arrays.<Object>asList(new MainActivity$$PresentersBinder()));
        sPresenterBinders.put(SplashActivity.class, Arrays.<Object>asList(new SplashActivity$$PresentersBinder()));
        sPresenterBinders.put(BuyPremiumActivity.class, Arrays.<Object>asList(new BuyPremiumActivity$$PresentersBinder()));
        sPresenterBinders.put(VpnFragment.class, Arrays.<Object>asList(new VpnFragment$$PresentersBinder()));
        sPresenterBinders.put(ShareFragment.class, Arrays.<Object>asList(new ShareFragment$$PresentersBinder()));
        sPresenterBinders.put(HelpFragment.class, Arrays.<Object>asList(new HelpFragment$$PresentersBinder()));
        sPresenterBinders.put(SpeedTestFragment.class, Arrays.<Object>asList(new SpeedTestFragment$$PresentersBinder()));

        // Commands name their strategy by class, for example AddToEndStrategy::class.java in
        // MainView$$State. Each such class must be registered here, or getStrategy returns null
        // for it.
        sStrategies = new HashMap<>();
        sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
    }

    /**
     * Finds the provider by exact presenter class and asks it for a view state. For
     * SpeedtestPresenter, for example, the provider builds a new SpeedtestView$$State on each
     * call. A class that is not registered, such as HelpPresenter, gets null rather than an
     * exception.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }

        return viewStateProvider.getViewState();
    }

    /**
     * Returns null, not an empty list, for a view class with no binders.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    /**
     * Returns the same shared instance on every call, or null for a strategy class not put in the
     * map above.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
