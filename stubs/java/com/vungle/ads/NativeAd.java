/* Stand-in for Vungle's NativeAd, not the real SDK: loads as BaseAd does (no network; "nofill" in the placement
   id or the markup fails with 204), with assets made from the placement id ("Title <id>", "Body <id>",
   "Sponsored by <id>", "Install", star rating 4.5, an app icon URL that is never fetched).
   registerViewForInteraction makes the clickable views click through and reports onAdImpression (posted to the
   main looper, as the ad is seen once the registered views are shown); performClick() reports onAdClicked. */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends BaseAd {
    private NativeAdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public NativeAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdTitle() {
        return loaded ? "Title " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Body " + placementId : null;
    }

    public String getAdSponsoredText() {
        return loaded ? "Sponsored by " + placementId : null;
    }

    public String getAdCallToActionText() {
        return loaded ? "Install" : null;
    }

    public String getAppIcon() {
        return loaded ? "https://stand-in.invalid/vungle/" + placementId + "/icon.png" : null;
    }

    public Double getAdStarRating() {
        return loaded ? 4.5 : null;
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconView,
                                           List<View> clickableViews) {
        unregisterView();
        if (clickableViews != null && !clickableViews.isEmpty()) {
            registeredViews.addAll(clickableViews);
        } else if (rootView != null) {
            registeredViews.add(rootView);
        }
        for (View view : registeredViews) {
            if (view != null) view.setOnClickListener(v -> performClick());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener l = adListener;
            if (loaded && l != null) l.onAdImpression(this);
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            if (view != null) view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    /** A click on the loaded ad: the listener's onAdClicked. */
    public void performClick() {
        NativeAdListener l = adListener;
        if (loaded && l != null) l.onAdClicked(this);
    }

    @Override
    void onLoaded() {
        if (adListener != null) adListener.onAdLoaded(this);
    }

    @Override
    void onLoadFailed(VungleError error) {
        if (adListener != null) adListener.onAdFailedToLoad(this, error);
    }
}
