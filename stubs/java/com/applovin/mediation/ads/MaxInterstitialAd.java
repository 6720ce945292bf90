/* Stand-in for AppLovin MAX's MaxInterstitialAd, not the real SDK: no network. loadAd answers on the main
   looper with onAdLoaded, or with onAdLoadFailed (204 "No fill") when the ad unit id contains "nofill".
   showAd runs onAdDisplayed, onAdClicked and onAdHidden in order (revenue is MaxAd.getRevenue()); showing an ad
   that is not ready reports onAdDisplayFailed. destroy() drops the ad and its listener. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener l = listener;
            if (adUnitId != null && adUnitId.contains("nofill")) {
                loadedAd = null;
                if (l != null) l.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, null);
            loadedAd = ad;
            if (l != null) l.onAdLoaded(ad);
        });
    }

    /** True after a successful load until the ad is shown. */
    public boolean isReady() {
        return loadedAd != null;
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
    }

    public void showAd(Activity activity) {
        MaxAdListener l = listener;
        MaxAd ad = loadedAd;
        if (ad == null) {
            if (l != null) l.onAdDisplayFailed(new MaxAd(adUnitId, null), new MaxError(-1, "Ad not ready"));
            return;
        }
        loadedAd = null;
        if (l == null) return;
        l.onAdDisplayed(ad);
        l.onAdClicked(ad);
        l.onAdHidden(ad);
    }
}
