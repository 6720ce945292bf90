/* Stand-in for Amazon APS's DTBAdInterstitialListener, not the real SDK: fetch and show callbacks of a
   DTBAdInterstitial. */
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);

    void onAdLeftApplication(View view);
}
