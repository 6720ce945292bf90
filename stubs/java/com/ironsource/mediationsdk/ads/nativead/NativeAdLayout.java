/* Stand-in for ironSource's NativeAdLayout, not the real SDK: a FrameLayout; registerNativeAdViews makes a click
   on the layout go to the ad's performClick() and reports the ad's impression (posted to the main looper, as
   the ad is seen once the registered views are shown). */
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        if (nativeAd == null) return;
        setOnClickListener(v -> nativeAd.performClick());
        nativeAd.reportImpression();
    }
}
