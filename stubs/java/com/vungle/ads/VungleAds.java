/* Stand-in for Vungle's VungleAds entry point, not the real SDK: init does no network work and answers on the
   main looper (onError for a blank app id, otherwise onSuccess); getBiddingToken gives, once initialized, a
   base64 token of "stand-in:<appId>:<nanoTime>", and null before. */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class VungleAds {
    private static volatile String appId;

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.trim().isEmpty()) {
                if (listener != null) listener.onError(new VungleError(6, "Invalid app id"));
                return;
            }
            VungleAds.appId = appId;
            if (listener != null) listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static String getBiddingToken(Context context) {
        String id = appId;
        if (id == null) return null;
        String raw = "stand-in:" + id + ":" + System.nanoTime();
        return Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
    }
}
