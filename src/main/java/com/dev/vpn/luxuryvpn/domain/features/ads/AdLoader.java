/*
 * Loads AdMob interstitial and rewarded video ads and keeps them reloaded through a main-thread
 * Handler. Reloads are posted as delayed messages that carry the ad unit id, and each load first
 * drops any pending message of its own kind, so only one reload stays queued. The ad callbacks
 * here and in RewardedListener share rewardEarned and callback: opening or rewarding sets the
 * flag, and the close handler then calls the callback once and clears the flag. AdStorage creates
 * the loader, sets callback and reads the ad fields directly.
 */
package com.dev.vpn.luxuryvpn.domain.features.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdLoader {

    /**
     * Called when an ad closes after it was opened or rewarded; AdStorage.setCallback sets it and
     * release clears it.
     */
    public interface InAppAdsCallback{
        void onAdDismissed();
    }

    Context context;
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedAd;
    InAppAdsCallback callback;

    // set when an ad was opened or rewarded, cleared after the ad closes
    boolean rewardEarned = false;

    AdLoader(Context context){
        this.context = context;
    }
    // message 102 reloads the interstitial, 101 reloads the rewarded video
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 102:
                    loadInterstitial((String)msg.obj);
                    break;
                case 101:
                    loadRewarded((String)msg.obj);
                    break;
            }
        }
    };

    final void loadInterstitial(final String adUnitId) {
        // Without this, a load started directly could still be followed by a queued reload
        // message, which would load the same unit twice.
        handler.removeMessages(102);

        // A new InterstitialAd is built for each load, which replaces the reference that
        // AdStorage.tryShowInterstitial checks with isLoaded.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
                              @Override
                              public final void onAdClosed() {
                                  AppAnalytics.trackAdEvent("admob_inter", "closed", "");
                                  // For an interstitial, onAdOpened sets the flag, so each ad that
                                  // was shown and then closed reaches the callback.
                                  if (callback != null) {
                                      if(rewardEarned){
                                          callback.onAdDismissed();
                                      }
                                  }
                                  rewardEarned = false;
                                  // Closing schedules a new load one second later; the handler
                                  // turns message 102 back into loadInterstitial with the same
                                  // unit id, and this is how the next interstitial becomes ready.
                                  Message message = new Message();
                                  message.what = 102;
                                  message.obj = adUnitId;
                                  handler.sendMessageDelayed(message, 1000L);
                              }

                              @Override
                              public final void onAdOpened() {
                                  super.onAdOpened();
                                  AppAnalytics.trackAdEvent("admob_inter", "opened", "");
                                  rewardEarned = true;
                              }

                              @Override
                              public final void onAdFailedToLoad(int errorCode) {
                                  AppAnalytics.trackAdEvent("admob_inter", "failed", "error: " + errorCode);
                              }

                              @Override
                              public final void onAdLoaded() {
                                  AppAnalytics.trackAdEvent("admob_inter", "loaded", "");
                              }
                          }
        );
        interstitialAd.loadAd(adRequest);
    }

	/**
	 * RewardedListener calls this right after a video closes, and message 101 calls it one hour
	 * after a load or fifteen minutes after a failed load.
	 */
	void loadRewarded(final String adUnitId) {
        handler.removeMessages(101);
        // The previous instance is destroyed before the rewarded instance is fetched again, and a
        // fresh listener is attached that is bound to this unit id.
        if(rewardedAd != null){
            rewardedAd.destroy(context);
        }
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(new RewardedListener(this, adUnitId));
        rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }
}
