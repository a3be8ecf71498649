/*
 * Receives rewarded-video events for one AdLoader and one ad unit id, logs each to analytics and
 * schedules reloads as message 101 on the loader's handler. A loaded ad is refreshed after an hour
 * unless it is opened first, a failed load is retried after fifteen minutes, and a close reloads
 * at once. The reward and completion events set the loader's rewardEarned flag, which the close
 * handler turns into one onAdDismissed call.
 */
package com.dev.vpn.luxuryvpn.domain.features.ads;

import android.os.Message;

import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedListener implements RewardedVideoAdListener {

    final AdLoader loader;
    final String adUnitId;

    RewardedListener(AdLoader adLoader, String adUnitId) { this.loader = adLoader; this.adUnitId = adUnitId; }

    @Override
    public final void onRewardedVideoAdLoaded() {
        AppAnalytics.trackAdEvent("admob_reward", "loaded", "");
        Message message = new Message();
        message.what = 101;
        message.obj = adUnitId;
        // 3600000 ms is one hour; onRewardedVideoAdOpened removes this message, so an ad that is
        // on screen is not replaced.
        loader.handler.sendMessageDelayed(message, 3600000L);
    }

    @Override
    public final void onRewardedVideoAdOpened() {
        AppAnalytics.trackAdEvent("admob_reward", "opened", "");
        loader.handler.removeMessages(101);
    }

    @Override
    public final void onRewardedVideoStarted() {

    }

    @Override
    public final void onRewardedVideoAdClosed() {
        AppAnalytics.trackAdEvent("admob_reward", "closed", "");
        if(loader.callback != null){
            if(loader.rewardEarned) {
                loader.callback.onAdDismissed();
            }
        }
        // The flag is cleared before the reload, so the close of the next video does not reuse
        // this reward.
        loader.rewardEarned = false;
        loader.loadRewarded(adUnitId);
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) {
        AppAnalytics.trackAdEvent("admob_reward", "rewarded", "");
        loader.rewardEarned = true;
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
        AppAnalytics.trackAdEvent("admob_reward", "failed", "error: " + errorCode);
        Message message = new Message();
        message.what = 101;
        message.obj = adUnitId;
        // 900000 ms is fifteen minutes between retries of a failed load.
        loader.handler.sendMessageDelayed(message, 900000L);
    }

    @Override
    public final void onRewardedVideoCompleted() {
        loader.rewardEarned = true;
    }
}
