package com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.dev.vpn.luxuryvpn.data.model.ConfigResponse;
import com.dev.vpn.luxuryvpn.data.model.Server;
import com.dev.vpn.luxuryvpn.data.storage.AppData;
import com.dev.vpn.luxuryvpn.domain.features.vpn.IVpnAgent;
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnContextHost;
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState.State;
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnStateObserver;
import com.dev.vpn.luxuryvpn.domain.features.vpn.l2tp.listener.ServerChangedListener;
import com.dev.vpn.luxuryvpn.presentation.ui.main.MainActivity;
import com.dev.vpn.luxuryvpn.presentation.utils.AppUtils;
import com.signallab.lib.SignalHelper;
import com.signallab.lib.SignalService;
import com.signallab.lib.model.VpnConfig;
import com.signallab.lib.utils.VpnConfigFactory;

/**
 * Drives VPN start/stop as io-thread Completables and reports states to one observer. A
 * Completable is rebuilt after each run, and each new subscription clears earlier ones.
 */
public class VpnAgent implements IVpnAgent, ServerChangedListener {
    private VpnContextHost contextHost;               // Context host (Activity/Fragment)
    private VpnStateObserver observer;                // Event observer

    // RxJava for state transitions (Disposable created internally from Completable)
    private Completable startObservable, restartObservable, stopObservable;   // State transition Completables
    private CompositeDisposable disposables = new CompositeDisposable();               // Disposable tracker

    private VpnConfig config;                         // VPN configuration from Config API

    // Observer for state transitions
    private CompletableObserver stateSubscriber = new CompletableObserver() {
        @Override
        public final void onSubscribe(Disposable disposable) {
            // Track all created disposables for cleanup
            disposables.add(disposable);
        }

        @Override
        public void onComplete() {
            // Completed successfully - reinitialize for next use
            initObservables();

        }

        @Override
        public final void onError(Throwable e) {
            // Error occurred
            e.printStackTrace();

            // Reinitialize for retry
            initObservables();
        }
    };

    VpnAgent(VpnContextHost contextHost) {
        this.contextHost = contextHost;

        // Set up notification manager and channel once
        VpnNotificationManager manager = VpnNotificationManager.getInstance();
        Context context = contextHost.context;
        // Notification setup runs once per process; later agents reuse the first context given
        // here. The channel id must match the one set in showNotification.
        if (manager.context == null || manager.compat == null) {
            manager.context = context;
            manager.compat = NotificationManagerCompat.from(manager.context);
            manager.builder = new Notification.Builder(manager.context);
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) manager.context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannel channel = new NotificationChannel("LuxuryVpn", "Connection statistics", NotificationManager.IMPORTANCE_MIN);
                    channel.setDescription("Ongoing statistics of the established OpenVPN connection");
                    channel.enableLights(false);
                    channel.setLightColor(Color.DKGRAY);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        // Set activity class for notification tap action
        VpnNotificationManager.getInstance().activityClass = MainActivity.class;

        // Initialize observables for state transitions
        initObservables();
    }

    public final void setObserver(VpnStateObserver observer) {
        this.observer = observer;
        refreshState();  // Get initial service status
    }

    // ============ Observable Initialization ============

    // Only initialize Completables (Disposables are created when subscribed)
    private void initObservables() {
        stopObservable = createStopObservable();
        // startObservable holds the start flow; restartObservable chains a stop before it.
        startObservable = createStartObservable();
        restartObservable = createRestartObservable();
    }

    // Subscribe to a Completable - will auto-track the resulting Disposable
    private void subscribeTo(Completable observable) {
        // Clear old Disposables before subscribing to new ones
        if (disposables != null) {
            // clear() disposes any running transition, so starting a new one cancels the previous.
            disposables.clear();
        }
        observable.subscribe(stateSubscriber);
    }

    // ============ VPN Preparation ============

    public final boolean hasVpnPermission() {
        // true when no permission intent is returned, i.e. permission is already granted.
        return SignalHelper.getInstance().startVpn(contextHost.context, config) == null;
    }

    // ============ State Management ============

    // Refresh current VPN service state and notify listener
    final public void refreshState() {
        // An empty token means config is not loaded yet, which takes priority over the connection
        // state.
        if (TextUtils.isEmpty(AppData.getInstance(contextHost.context).getToken())) {
            // No token yet: config still has to be loaded
            notifyObserver(State.LoadConfig, false);
        } else if (isConnected()) {
            notifyObserver(State.Connected, false);
        } else {
            notifyObserver(State.Disabled, false);
        }
    }

    // Handle a VPN state transition: Disabled starts the VPN, Connecting/Connected stop it
    public final void handleState(State state) {
        // Connecting and Connected both stop the tunnel; other states are ignored.
        switch (state) {
            case Connecting:
                subscribeTo(stopObservable);

                break;
            case Connected:
                subscribeTo(stopObservable);

                break;
            case Disabled:
                AppData.getInstance(null).incrementRetryCount();
                subscribeTo(startObservable);
                break;
        }
    }

    // ============ Service State Queries ============

    public static boolean isConnected() {
        return SignalService.isConnected();
    }

    // Call observer's onStateChanged() method
    private void notifyObserver(State state, boolean isTransitional) {
        if (null != observer) {
            observer.onStateChanged(state, isTransitional);
        }
    }

    // ============ Observable Creation ============
    // Responsible for starting the VPN tunnel

    private Completable createStartObservable() {
        return Single.fromCallable(this::startVpnBlocking)
                .flatMapCompletable(this::emitState)
                .subscribeOn(Schedulers.io());
    }

    // Perform blocking startVpn call
    private State startVpnBlocking() throws Exception {
        // observer is used here without a null check; setObserver must be called before starting.
        if (!SignalService.isConnected()) {
            observer.onStateChanged(State.Connecting, true);

            Intent intent = SignalHelper.getInstance().startVpn(this.contextHost.context, config, AppService.class);
            // A non-null intent means VPN permission is needed; the result comes back with request
            // code 233 and this run reports Disabled.
            if (intent != null) {
                // VPN permission has to be requested first
                if (contextHost != null) {
                    if (contextHost.fragment != null) {
                        contextHost.fragment.startActivityForResult(intent, 233);
                    } else if (contextHost.activity != null) {
                        contextHost.activity.startActivityForResult(intent, 233);

                    }

                } else {
                    notifyObserver(State.Disabled, false);
                }
                return State.Disabled;
            } else {
                // Blocks the io thread, polling every 2 s, until the service reports connected or
                // the run is disposed (a stop request interrupts the thread).
                while (!SignalService.isConnected()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return State.Disabled;
                    }
                }
                // The connection starts now: AppService's ticks count from here.
                AppData.getInstance(contextHost.context).setEmitTime(System.currentTimeMillis());

            }
        }
        return State.Connected;
    }

    // Responsible for stopping the VPN tunnel
    private Completable createStopObservable() {
        return Single.fromCallable(this::stopVpnBlocking)
                .flatMapCompletable(this::emitState)
                .subscribeOn(Schedulers.io());
    }

    // Perform blocking stopVpn call
    private State stopVpnBlocking() throws Exception {

        try {
            if (SignalService.isConnected()) {
                SignalHelper.getInstance().stopVpn();

                // Polls every 400 ms until the service is down or the run is disposed; exceptions
                // still end in Disabled.
                while (SignalService.isConnected()) {
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return State.Disabled;
    }

    // Responsible for restarting the VPN tunnel - full stop, then full start
    private Completable createRestartObservable() {
        return createStopObservable().andThen(createStartObservable());
    }

    // Notify observer of the given state, then complete
    private CompletableSource emitState(State state) {
        notifyObserver(state, true);
        // A CompletableSource that completes as soon as it is subscribed.
        return CompletableObserver::onComplete;  // Complete immediately after state emission
    }

    @Override
    public final void onServerChanged(Server server, ConfigResponse config, Long endTime, Long packageName, boolean isService) {
        // Null server or config leaves the current config unchanged.
        if (server != null && config != null) {
            this.config = VpnConfigFactory.INSTANCE.createConfig(server, config, endTime, packageName);

            if (observer != null) {
                observer.onServerChanged(server);
            }
            initObservables();
            // A server change while connected from the UI restarts the tunnel with the new config;
            // isService calls never restart or notify.
            if (SignalService.isConnected() && !isService) {
                subscribeTo(restartObservable);
            } else {
                if (!isService) {
                    State state = SignalService.isConnected() ? State.Connected : State.Disabled;
                    // Notify observer of state change (e.g., update UI)
                    if (observer != null) {
                        observer.onStateChanged(state, false);
                    }
                    return;
                }
            }

        }
    }

    public final void disposeAll() {
        if (disposables != null) {
            disposables.clear();
        }

    }
}
