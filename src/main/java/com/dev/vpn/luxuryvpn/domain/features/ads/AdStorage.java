/*
 * Keeps one app-wide AdStorage that owns the AdLoader and gives screens their single entry point
 * for ads. init must run before any other method, because the loader, placements and app data are
 * created only there; a second init does nothing once a context is set. Interstitials are loaded
 * and shown only for non-premium users. release removes queued reload and banner messages, drops
 * both listeners and destroys the rewarded ad.
 */
package com.dev.vpn.luxuryvpn.domain.features.ads;

import android.content.Context;

import com.dev.vpn.luxuryvpn.R;
import com.dev.vpn.luxuryvpn.data.storage.AppData;
import com.dev.vpn.luxuryvpn.domain.features.vpn.VpnState;
import com.dev.vpn.luxuryvpn.domain.storage.IAppData;
import com.google.android.gms.ads.MobileAds;

public class AdStorage{

    private static volatile AdStorage instance;

    private IAppData appData;
    private AdLoader adLoader;
    private Context context;
    private PlacementsStorage placements;
    private ShowBannerListener showBannerListener;

    /**
     * Double-checked locking: the volatile field is read once without the lock and again inside
     * it, so two threads that race on first use still create a single instance.
     */
    public static AdStorage getInstance(){
        AdStorage localInstance = instance;
        if(localInstance == null){
            synchronized (AdStorage.class){
                localInstance = instance;
                if(localInstance == null){
                    instance = localInstance = new AdStorage();
                }
            }
        }
        return localInstance;
    }

    public final void init(Context context){
        // The guard makes init run once; the first context kept here is used for every later
        // string lookup.
        if(this.context == null){
            this.context = context;
            MobileAds.initialize(context, context.getString(R.string.admob_id));

            placements = new PlacementsStorage(context);
            appData = AppData.getInstance(context);
            adLoader = new AdLoader(context);
            // The first interstitial loads once start-up is done; each close then reloads it.
            adLoader.handler.post(this::loadInterstitialAd);
        }
    }

    /** The screen that shows a banner asks for its id; the banner listener hears that one shows. */
    public final String getBannerId(){
        if (showBannerListener != null) showBannerListener.onShowBanner(true);
        return placements.context.getString(R.string.admob_banner);
    }

    public final void setShowBannerListener(ShowBannerListener listener) {
        showBannerListener = listener;
    }

    /** Drops the banner's pending messages (103, 104) from the loader's handler, as release() does. */
    public final void stopBanner() {
        adLoader.handler.removeMessages(104);
        adLoader.handler.removeMessages(103);
    }

    public final void setCallback(AdLoader.InAppAdsCallback callback) {
        adLoader.callback = callback;
    }

    public final void pauseRewarded(){
        if(adLoader.rewardedAd != null){
            adLoader.rewardedAd.pause(adLoader.context);
        }
    }

    public final void resumeRewarded(){
        if(adLoader.rewardedAd != null){
            adLoader.rewardedAd.resume(adLoader.context);
        }
    }

    /**
     * Shows the interstitial only when the user is not premium, the last VPN state is Disabled or
     * Connected, and an ad has finished loading; any other VPN state, or a premium user, returns
     * false without touching the ad. The return value tells the caller whether show was called.
     */
    public final boolean tryShowInterstitial(VpnState.State lastVpnState) {
        if (!appData.isPremium() && (lastVpnState == VpnState.State.Disabled
                || lastVpnState == VpnState.State.Connected)
                && adLoader.interstitialAd != null && adLoader.interstitialAd.isLoaded()) {
            adLoader.interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Context is not cleared, so a later init call does nothing and the loader stays as it was
     * left here.
     */
    public final void release(){
        adLoader.handler.removeMessages(102);
        adLoader.handler.removeMessages(101);
        adLoader.handler.removeMessages(104);
        adLoader.handler.removeMessages(103);

        adLoader.callback = null;
        showBannerListener = null;

        if(adLoader.rewardedAd != null){
            adLoader.rewardedAd.destroy(adLoader.context);
        }
    }

    /**
     * For premium users neither PlacementsStorage.onInterstitialRequested nor the load runs; the
     * unit id comes from string resources.
     */
    public final void loadInterstitialAd(){
        if(!appData.isPremium()) {
            String interId = placements.context.getString(R.string.admob_inter);
            PlacementsStorage.onInterstitialRequested();
            adLoader.loadInterstitial(interId);
        }
    }

    /**
     * Set by the banner screen; getBannerId calls it with true each time it is asked for an id.
     */
    public interface ShowBannerListener {
        void onShowBanner(boolean show);
    }
}
