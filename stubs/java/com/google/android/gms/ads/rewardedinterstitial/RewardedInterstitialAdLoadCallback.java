/*
 * Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback (not the real SDK): the result of RewardedInterstitialAd.load; both
 * methods are no-ops that subclasses override (and may call through super).
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
