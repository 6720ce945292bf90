/* Stand-in for ironSource's LevelPlayNativeAd, not the real SDK: no network. loadAd answers on the main looper
   with onAdLoaded and assets made from the placement name ("Title <placement>", "Body <placement>",
   "Advertiser <placement>", "Install", an icon Uri that is never fetched and no drawable), or with
   onAdLoadFailed (204 "No fill") when the placement name contains "nofill". NativeAdLayout.registerNativeAdViews
   reports onAdImpression; performClick() reports onAdClicked. */
package com.ironsource.mediationsdk.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayNativeAd {
    private final String placementName;
    private LevelPlayNativeAdListener listener;
    private AdInfo adInfo;
    private Image icon;
    private boolean destroyed;

    private LevelPlayNativeAd(String placementName) {
        this.placementName = placementName;
    }

    public void setListener(LevelPlayNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            LevelPlayNativeAdListener l = listener;
            if (placementName != null && placementName.contains("nofill")) {
                adInfo = null;
                icon = null;
                if (l != null) l.onAdLoadFailed(this, new IronSourceError(204, "No fill"));
                return;
            }
            adInfo = new AdInfo();
            icon = new Image(Uri.parse("https://stand-in.invalid/levelplay/" + placementName + "/icon.png"));
            if (l != null) l.onAdLoaded(this, adInfo);
        });
    }

    public void destroyAd() {
        destroyed = true;
        listener = null;
    }

    public String getTitle() {
        return adInfo == null ? null : "Title " + placementName;
    }

    public String getBody() {
        return adInfo == null ? null : "Body " + placementName;
    }

    public String getAdvertiser() {
        return adInfo == null ? null : "Advertiser " + placementName;
    }

    public String getCallToAction() {
        return adInfo == null ? null : "Install";
    }

    public Image getIcon() {
        return icon;
    }

    /** A click on the loaded ad: the listener's onAdClicked. */
    public void performClick() {
        LevelPlayNativeAdListener l = listener;
        if (adInfo != null && !destroyed && l != null) l.onAdClicked(this, adInfo);
    }

    /** Posts onAdImpression to the main looper for a loaded ad. */
    void reportImpression() {
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlayNativeAdListener l = listener;
            if (adInfo != null && !destroyed && l != null) l.onAdImpression(this, adInfo);
        });
    }

    public static class Builder {
        private String placementName;

        public Builder() {
        }

        public Builder withPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(placementName);
        }
    }

    /** An asset image: its Uri (never fetched) and its drawable (none, as nothing is fetched). */
    public static class Image {
        private final Uri uri;

        Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public Drawable getDrawable() {
            return null;
        }
    }
}
