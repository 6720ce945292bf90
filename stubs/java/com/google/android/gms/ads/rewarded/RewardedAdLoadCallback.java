/*
 * Stand-in for Google Mobile Ads' RewardedAdLoadCallback (not the real SDK): the result of RewardedAd.load; both
 * methods are no-ops that subclasses override (and may call through super).
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
