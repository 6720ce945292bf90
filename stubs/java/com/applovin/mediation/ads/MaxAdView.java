/* Stand-in for AppLovin MAX's MaxAdView, not the real SDK: an empty FrameLayout with no network. loadAd answers
   on the main looper with onAdLoaded then onAdDisplayed, or with onAdLoadFailed (204 "No fill") when the ad
   unit id contains "nofill"; performClick() on a loaded banner reports onAdClicked. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAd loadedAd;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            MaxAdViewAdListener l = listener;
            if (adUnitId != null && adUnitId.contains("nofill")) {
                loadedAd = null;
                if (l != null) l.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, null);
            loadedAd = ad;
            if (l != null) {
                l.onAdLoaded(ad);
                l.onAdDisplayed(ad);
            }
        });
    }

    /** Clicks a loaded banner: the listener's onAdClicked. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        MaxAd ad = loadedAd;
        if (ad != null && !destroyed && listener != null) {
            listener.onAdClicked(ad);
            return true;
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        listener = null;
    }
}
