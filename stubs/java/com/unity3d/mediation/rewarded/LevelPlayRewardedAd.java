/* Stand-in for LevelPlay's LevelPlayRewardedAd, not the real SDK: no network. loadAd answers on the main looper
   with onAdLoaded, or with onAdLoadFailed (204 "No fill") when the ad unit id contains "nofill". showAd runs
   onAdDisplayed, onAdClicked, onAdRewarded (amount 10) and onAdClosed in order; showing an ad that is not
   ready reports onAdDisplayFailed. */
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private LevelPlayAdInfo loadedInfo;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlayRewardedAdListener l = listener;
            if (adUnitId != null && adUnitId.contains("nofill")) {
                loadedInfo = null;
                if (l != null) l.onAdLoadFailed(new LevelPlayAdError(204, "No fill"));
                return;
            }
            LevelPlayAdInfo info = new LevelPlayAdInfo();
            loadedInfo = info;
            if (l != null) l.onAdLoaded(info);
        });
    }

    /** True after a successful load until the ad is shown. */
    public boolean isAdReady() {
        return loadedInfo != null;
    }

    public void showAd(Activity activity) {
        LevelPlayRewardedAdListener l = listener;
        LevelPlayAdInfo info = loadedInfo;
        if (info == null) {
            if (l != null) l.onAdDisplayFailed(new LevelPlayAdError(509, "Ad not ready"), new LevelPlayAdInfo());
            return;
        }
        loadedInfo = null;
        if (l == null) return;
        l.onAdDisplayed(info);
        l.onAdClicked(info);
        l.onAdRewarded(new LevelPlayReward(10), info);
        l.onAdClosed(info);
    }
}
