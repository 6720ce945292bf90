/*
 * Stand-in for Google Mobile Ads' AdManagerInterstitialAd (not the real SDK); the load, show and callback behaviour is
 * FullScreenAdStandIn's.
 */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class AdManagerInterstitialAd extends FullScreenAdStandIn {
    private AdManagerInterstitialAd(String adUnitId, AdManagerAdRequest adRequest) {
        super(adUnitId, adRequest);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest, AdManagerInterstitialAdLoadCallback loadCallback) {
        answerLoad(adUnitId, loadCallback::onAdFailedToLoad, () -> loadCallback.onAdLoaded(new AdManagerInterstitialAd(adUnitId, adRequest)));
    }

    /** The request this ad was loaded with. */
    @Override
    public AdManagerAdRequest getAdRequest() {
        return (AdManagerAdRequest) super.getAdRequest();
    }

    public void show(Activity activity) {
        runShow(null);
    }
}
