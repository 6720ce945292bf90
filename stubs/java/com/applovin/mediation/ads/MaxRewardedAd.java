/* Stand-in for AppLovin MAX's MaxRewardedAd, not the real SDK: one instance per ad unit id, no network. loadAd
   answers on the main looper with onAdLoaded, or with onAdLoadFailed (204 "No fill") when the ad unit id
   contains "nofill". showAd runs onAdDisplayed, onAdClicked, onUserRewarded (amount 10) and onAdHidden in
   order (revenue is MaxAd.getRevenue()); showing an ad that is not ready reports onAdDisplayFailed. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        synchronized (INSTANCES) {
            MaxRewardedAd ad = INSTANCES.get(adUnitId);
            if (ad == null) {
                ad = new MaxRewardedAd(adUnitId);
                INSTANCES.put(adUnitId, ad);
            }
            return ad;
        }
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxRewardedAdListener l = listener;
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

    public void showAd() {
        MaxRewardedAdListener l = listener;
        MaxAd ad = loadedAd;
        if (ad == null) {
            if (l != null) l.onAdDisplayFailed(new MaxAd(adUnitId, null), new MaxError(-1, "Ad not ready"));
            return;
        }
        loadedAd = null;
        if (l == null) return;
        l.onAdDisplayed(ad);
        l.onAdClicked(ad);
        l.onUserRewarded(ad, new MaxReward(10));
        l.onAdHidden(ad);
    }
}
