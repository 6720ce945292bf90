/* Stand-in for Vungle's BaseAd, not the real SDK: the shared load of InterstitialAd and NativeAd. No network: a
   load answers on the main looper with the ad loaded, or with a no-fill error (204) when the placement id, or a
   given ad markup, contains "nofill". */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    final Context context;
    final String placementId;
    boolean loaded;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void load() {
        load(null);
    }

    /** Loads from a bid's ad markup, or by itself when the markup is null. */
    public void load(String adMarkup) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean noFill = (placementId != null && placementId.contains("nofill"))
                    || (adMarkup != null && adMarkup.contains("nofill"));
            if (noFill) {
                loaded = false;
                onLoadFailed(new VungleError(204, "No fill"));
            } else {
                loaded = true;
                onLoaded();
            }
        });
    }

    abstract void onLoaded();

    abstract void onLoadFailed(VungleError error);
}
