/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (not the real SDK): the show events of
 * full-screen ads, every method a no-op that subclasses override (and may call through super).
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
