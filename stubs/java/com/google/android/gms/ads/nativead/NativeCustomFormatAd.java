/*
 * Stand-in for Google Mobile Ads' NativeCustomFormatAd (not the real SDK): a custom-format ad served
 * by the AdLoader stand-in, with the requested format id and two assets: "Headline" (text
 * "Headline <unit>") and "Image" (a Uri under https://example.invalid/, never fetched).
 * performClick(asset) reports the click to the OnCustomClickListener, if one was given, and to the
 * AdLoader's AdListener.onAdClicked.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MediaContent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeCustomFormatAd {
    private final String customFormatId;
    private final String adUnitId;
    private final AdRequest adRequest;
    private final OnCustomClickListener clickListener;
    private final AdListener adListener;
    private final DisplayOpenMeasurement displayOpenMeasurement = new DisplayOpenMeasurement();

    /** For the AdLoader stand-in: the ad it serves for customFormatId. */
    public NativeCustomFormatAd(String customFormatId, String adUnitId, AdRequest adRequest,
                                OnCustomClickListener clickListener, AdListener adListener) {
        this.customFormatId = customFormatId;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.clickListener = clickListener;
        this.adListener = adListener;
    }

    public List<String> getAvailableAssetNames() {
        return new ArrayList<>(Arrays.asList("Headline", "Image"));
    }

    public String getCustomFormatId() {
        return customFormatId;
    }

    public DisplayOpenMeasurement getDisplayOpenMeasurement() {
        return displayOpenMeasurement;
    }

    public NativeAd.Image getImage(String assetName) {
        return "Image".equals(assetName) ? new NativeAd.Image(NativeAd.assetUri(adUnitId, "image.png")) : null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public CharSequence getText(String assetName) {
        return "Headline".equals(assetName) ? "Headline " + adUnitId : null;
    }

    /** The request the AdLoader was loaded with. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void performClick(String assetName) {
        if (clickListener != null) {
            clickListener.onCustomClick(this, assetName);
        }
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void recordImpression() {
    }

    public void destroy() {
    }

    /** Open-measurement handle; nothing to do in the stand-in. */
    public static class DisplayOpenMeasurement {
    }

    public interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }

    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomFormatAd ad, String assetName);
    }
}
