/* Stand-in for Vungle's InterstitialAd, not the real SDK: loads as BaseAd does (no network; "nofill" in the
   placement id or the markup fails with 204). play() runs onAdStart, onAdImpression, onAdClicked and onAdEnd in
   order; playing an ad that is not loaded reports onAdFailedToPlay. */
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }

    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** True after a successful load until the ad is played. */
    public boolean canPlayAd() {
        return loaded;
    }

    public void play() {
        InterstitialAdListener l = adListener;
        if (!loaded) {
            if (l != null) l.onAdFailedToPlay(this, new VungleError(210, "Ad not loaded"));
            return;
        }
        loaded = false;
        if (l == null) return;
        l.onAdStart(this);
        l.onAdImpression(this);
        l.onAdClicked(this);
        l.onAdEnd(this);
    }

    @Override
    void onLoaded() {
        if (adListener != null) adListener.onAdLoaded(this);
    }

    @Override
    void onLoadFailed(VungleError error) {
        if (adListener != null) adListener.onAdFailedToLoad(this, error);
    }
}
