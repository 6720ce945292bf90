/*
 * Stand-in for Google Mobile Ads' RewardedAd (not the real SDK); the load, show and callback behaviour is
 * FullScreenAdStandIn's.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAdStandIn {
    private RewardedAd(String adUnitId, AdRequest adRequest) {
        super(adUnitId, adRequest);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        answerLoad(adUnitId, loadCallback::onAdFailedToLoad, () -> loadCallback.onAdLoaded(new RewardedAd(adUnitId, adRequest)));
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        runShow(rewardListener);
    }
}
