/* Stand-in for Amazon APS's DTBAdInterstitial, not the real SDK: no network. fetchAd answers on the main looper
   with onAdLoaded(creative view), or onAdFailed(null) when the bid info is empty or contains "nofill". show()
   runs onAdOpen, onImpressionFired, onAdClicked and onAdClosed in order, once per fetched ad; before a fetch
   has succeeded it does nothing. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private View creative;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bidInfo == null || bidInfo.isEmpty() || bidInfo.contains("nofill")) {
                creative = null;
                if (listener != null) listener.onAdFailed(null);
                return;
            }
            creative = new FrameLayout(context);
            if (listener != null) listener.onAdLoaded(creative);
        });
    }

    public void show() {
        View view = creative;
        if (view == null) return;
        creative = null;
        if (listener == null) return;
        listener.onAdOpen(view);
        listener.onImpressionFired(view);
        listener.onAdClicked(view);
        listener.onAdClosed(view);
    }
}
