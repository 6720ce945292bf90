/* Stand-in for AppLovin MAX's MaxNativeAd, not the real SDK: assets made from the ad unit id ("Title <unit>",
   "Body <unit>", "Install", star rating 4.5), icon and main image as Uris that are never fetched (none when the
   ad unit id contains "noimages"), and an empty
   media view. prepareForInteraction makes the given views (or the container) click through; performClick()
   reports the loader listener's onNativeAdClicked. There is no impression callback. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;

import java.util.List;

public class MaxNativeAd {
    private final MaxNativeAdLoader loader;
    private final String adUnitId;
    private final View mediaView;
    private final MaxNativeAdImage icon;
    private final MaxNativeAdImage mainImage;
    private MaxAd ad;
    private MaxNativeAdView nativeAdView;

    MaxNativeAd(MaxNativeAdLoader loader, String adUnitId, Context context) {
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.mediaView = new FrameLayout(context);
        boolean images = !adUnitId.contains("noimages");
        this.icon = images ? new MaxNativeAdImage(Uri.parse("https://stand-in.invalid/applovin/" + adUnitId + "/icon.png")) : null;
        this.mainImage = images ? new MaxNativeAdImage(Uri.parse("https://stand-in.invalid/applovin/" + adUnitId + "/main.png")) : null;
    }

    void setAd(MaxAd ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return "Title " + adUnitId;
    }

    public String getBody() {
        return "Body " + adUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public MaxNativeAdImage getIcon() {
        return icon;
    }

    public MaxNativeAdImage getMainImage() {
        return mainImage;
    }

    public View getMediaView() {
        return mediaView;
    }

    public Double getStarRating() {
        return 4.5;
    }

    /** Clicks on the given views, or on the container when none are given, go through performClick(). */
    public void prepareForInteraction(List<View> clickableViews, ViewGroup container) {
        if (clickableViews != null && !clickableViews.isEmpty()) {
            for (View view : clickableViews) {
                if (view != null) view.setOnClickListener(v -> performClick());
            }
        } else if (container != null) {
            container.setOnClickListener(v -> performClick());
        }
    }

    public void setNativeAdView(MaxNativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    /** A click on the ad: the loader listener's onNativeAdClicked. */
    public void performClick() {
        if (ad != null) loader.reportClick(ad);
    }

    public static class MaxNativeAdImage {
        private final Uri uri;

        MaxNativeAdImage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
