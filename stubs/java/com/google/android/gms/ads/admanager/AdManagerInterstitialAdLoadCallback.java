/*
 * Stand-in for Google Mobile Ads' AdManagerInterstitialAdLoadCallback (not the real SDK): the result of AdManagerInterstitialAd.load; both
 * methods are no-ops that subclasses override (and may call through super).
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
