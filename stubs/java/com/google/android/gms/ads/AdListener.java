/*
 * Stand-in for Google Mobile Ads' AdListener (not the real SDK): banner and AdLoader events, every
 * method a no-op that subclasses override (and may call through super).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
