/*
 * Stand-in for Google Mobile Ads' NativeAd (not the real SDK): a native ad served by the AdLoader
 * stand-in. Its assets are plain values made from the ad unit id ("Headline <unit>", ...; icon and
 * image Uris under https://example.invalid/, never fetched, and neither when the ad unit id contains
 * "noimages"; star rating 4.5). performClick() stands
 * for a click and reports the AdLoader's AdListener.onAdClicked.
 */
package com.google.android.gms.ads.nativead;

import android.net.Uri;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnPaidEventListener;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String adUnitId;
    private final AdRequest adRequest;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    /** For the AdLoader stand-in: the ad it serves for adUnitId, with the loader's AdListener. */
    public NativeAd(String adUnitId, AdRequest adRequest, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Headline " + adUnitId;
    }

    public String getBody() {
        return "Body " + adUnitId;
    }

    public String getAdvertiser() {
        return "Advertiser " + adUnitId;
    }

    public String getCallToAction() {
        return "Call to action " + adUnitId;
    }

    public Image getIcon() {
        return adUnitId.contains("noimages") ? null : new Image(assetUri(adUnitId, "icon.png"));
    }

    public List<Image> getImages() {
        if (adUnitId.contains("noimages")) return Collections.emptyList();
        return Collections.singletonList(new Image(assetUri(adUnitId, "image.png")));
    }

    public Double getStarRating() {
        return 4.5;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /** The request the AdLoader was loaded with. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    /** Stands for a click on the ad. */
    public void performClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void destroy() {
    }

    static Uri assetUri(String adUnitId, String file) {
        return Uri.parse("https://example.invalid/" + Uri.encode(String.valueOf(adUnitId)) + "/" + file);
    }

    /** An image asset: only its Uri. */
    public static class Image {
        private final Uri uri;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
