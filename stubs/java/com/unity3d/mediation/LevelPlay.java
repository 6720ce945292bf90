/* Stand-in for LevelPlay's LevelPlay entry point, not the real SDK: init does no network work and answers on the
   main looper with onInitSuccess, or with onInitFailed when the app key contains "fail". */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LevelPlay {
    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest initRequest, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appKey = initRequest == null ? null : initRequest.getAppKey();
            if (listener == null) return;
            if (appKey == null || appKey.contains("fail")) {
                listener.onInitFailed(new LevelPlayInitError(508, "Init failed for app key " + appKey));
            } else {
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }

    public enum AdFormat {
        INTERSTITIAL,
        REWARDED,
        BANNER,
        NATIVE_AD
    }
}
