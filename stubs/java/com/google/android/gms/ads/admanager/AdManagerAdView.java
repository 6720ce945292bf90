/*
 * Stand-in for Google Mobile Ads' AdManagerAdView (not the real SDK): a banner view. loadAd answers
 * on the main looper: with a no-fill LoadAdError when the ad unit id contains "nofill", else
 * AdListener.onAdLoaded, onAdImpression, then the paid listener (1_500_000 micros "USD", precision 1).
 * performClick() stands for a click and reports AdListener.onAdClicked. Nothing loads after destroy.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private AdRequest adRequest;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    /** For the AdLoader stand-in: a view that AdLoader.loadAd(adRequest) served. */
    public AdManagerAdView(Context context, AdRequest adRequest) {
        super(context);
        this.adRequest = adRequest;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The sizes given to setAdSizes, for tests. */
    public AdSize[] getAdSizes() {
        return adSizes.clone();
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /** The request of the last load, or of the AdLoader load that served this view. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void loadAd(AdManagerAdRequest adRequest) {
        this.adRequest = adRequest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId != null && adUnitId.contains("nofill")) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(
                            new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill", "com.google.android.gms.ads"));
                }
                return;
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(1, "USD", 1_500_000L));
            }
        });
    }

    @Override
    public boolean performClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
        return super.performClick();
    }

    public void destroy() {
        destroyed = true;
    }
}
