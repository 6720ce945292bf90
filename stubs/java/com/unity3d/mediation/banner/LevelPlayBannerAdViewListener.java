/* Stand-in for LevelPlay's LevelPlayBannerAdViewListener, not the real SDK: load results, and click and display
   with empty default bodies. */
package com.unity3d.mediation.banner;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayBannerAdViewListener {
    void onAdLoaded(LevelPlayAdInfo adInfo);

    void onAdLoadFailed(LevelPlayAdError error);

    default void onAdClicked(LevelPlayAdInfo adInfo) {
    }

    default void onAdDisplayed(LevelPlayAdInfo adInfo) {
    }
}
