/* Stand-in for AppLovin MAX's MaxNativeAdView, not the real SDK: a plain FrameLayout (the stand-in loader renders
   no template and hands on null). */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
