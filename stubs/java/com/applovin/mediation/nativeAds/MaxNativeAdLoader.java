/* Stand-in for AppLovin MAX's MaxNativeAdLoader, not the real SDK: no network. loadAd answers on the main
   looper with onNativeAdLoaded(null, ad) whose MaxNativeAd has assets made from the ad unit id, or with
   onNativeAdLoadFailed (204 "No fill") when the ad unit id contains "nofill". */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            MaxNativeAdListener l = listener;
            if (adUnitId != null && adUnitId.contains("nofill")) {
                if (l != null) l.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            MaxNativeAd nativeAd = new MaxNativeAd(this, adUnitId, context);
            MaxAd ad = new MaxAd(adUnitId, nativeAd);
            nativeAd.setAd(ad);
            if (l != null) l.onNativeAdLoaded(null, ad);
        });
    }

    /** Clicks of this loader's ads go to the listener while the loader is not destroyed. */
    void reportClick(MaxAd ad) {
        MaxNativeAdListener l = listener;
        if (!destroyed && l != null) l.onNativeAdClicked(ad);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
