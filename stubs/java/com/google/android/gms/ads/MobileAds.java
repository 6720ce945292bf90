/*
 * Stand-in for Google Mobile Ads' MobileAds (not the real SDK): initialize answers on the main
 * looper with a status whose adapter map holds one READY entry; getInitializationStatus returns
 * null until then, that status afterwards.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public class MobileAds {
    private static volatile InitializationStatus status;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            status = new InitializationStatus(Collections.singletonMap(
                    "com.google.android.gms.ads.MobileAds", new AdapterStatus(AdapterStatus.State.READY)));
            if (listener != null) {
                listener.onInitializationComplete(status);
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        return status;
    }
}
