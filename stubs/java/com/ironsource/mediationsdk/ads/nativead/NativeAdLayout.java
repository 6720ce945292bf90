/* Stand-in for ironSource's NativeAdLayout, not the real SDK: a FrameLayout; registerNativeAdViews makes a click
   on the layout or its icon view go to the ad's performClick(), shows the ad's media (a plain coloured image) in
   its media view, and reports the ad's impression (posted to the main looper, as the ad is seen once the
   registered views are shown). */
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NativeAdLayout extends FrameLayout {
    private LevelPlayMediaView mediaView;
    private ImageView iconView;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public void setMediaView(LevelPlayMediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        if (nativeAd == null) return;
        setOnClickListener(v -> nativeAd.performClick());
        if (iconView != null) iconView.setOnClickListener(v -> nativeAd.performClick());
        if (mediaView != null) {
            ImageView media = new ImageView(getContext());
            media.setImageDrawable(new ColorDrawable(0xFF2E7D32));
            mediaView.removeAllViews();
            mediaView.addView(media);
        }
        nativeAd.reportImpression();
    }
}
