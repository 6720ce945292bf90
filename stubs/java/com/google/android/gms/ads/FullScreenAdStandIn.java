/*
 * The shared part of the Google Mobile Ads full-screen ad stand-ins (InterstitialAd, AdManagerInterstitialAd,
 * AppOpenAd, RewardedAd, RewardedInterstitialAd); not a class of the real SDK. A load answers on the main
 * looper with a loaded ad, or with a no-fill LoadAdError when the ad unit id contains "nofill"; the ad keeps
 * the request it was loaded with. show runs, in order: showed, impression, click, paid (1_500_000 micros
 * "USD", precision 1), the reward (10 "coins") for rewarded kinds, dismissed; callbacks not set are skipped.
 * An ad shows once: a second show reports onAdFailedToShowFullScreenContent instead.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.util.function.Consumer;

public abstract class FullScreenAdStandIn {
    private final String adUnitId;
    private final AdRequest adRequest;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId, AdRequest adRequest) {
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
    }

    protected static void answerLoad(String adUnitId, Consumer<LoadAdError> failed, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.contains("nofill")) {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill", "com.google.android.gms.ads"));
            } else {
                loaded.run();
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The request this ad was loaded with. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    protected void runShow(OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        // Each step reads the current callback, since earlier steps may replace it.
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdImpression();
        }
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdClicked();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(new AdValue(1, "USD", 1_500_000L));
        }
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem(10, "coins"));
        }
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
