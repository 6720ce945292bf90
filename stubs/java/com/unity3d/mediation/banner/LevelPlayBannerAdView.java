/* Stand-in for LevelPlay's LevelPlayBannerAdView, not the real SDK: an empty FrameLayout with no network. loadAd
   answers on the main looper with onAdLoaded then onAdDisplayed, or with onAdLoadFailed (204 "No fill") when
   the ad unit id contains "nofill"; performClick() on a loaded banner reports onAdClicked. */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdSize adSize;
    private LevelPlayAdInfo loadedInfo;
    private boolean destroyed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            LevelPlayBannerAdViewListener l = listener;
            if (adUnitId != null && adUnitId.contains("nofill")) {
                loadedInfo = null;
                if (l != null) l.onAdLoadFailed(new LevelPlayAdError(204, "No fill"));
                return;
            }
            LevelPlayAdInfo info = new LevelPlayAdInfo();
            loadedInfo = info;
            if (l != null) {
                l.onAdLoaded(info);
                l.onAdDisplayed(info);
            }
        });
    }

    /** Clicks a loaded banner: the listener's onAdClicked. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        LevelPlayAdInfo info = loadedInfo;
        if (info != null && !destroyed && listener != null) {
            listener.onAdClicked(info);
            return true;
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
        loadedInfo = null;
        listener = null;
    }
}
