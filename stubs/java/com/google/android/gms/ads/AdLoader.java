/*
 * Stand-in for Google Mobile Ads' AdLoader (not the real SDK). loadAd answers on the main looper:
 * with AdListener.onAdFailedToLoad (no fill) when the ad unit id contains "nofill"; otherwise with
 * ONE ad of the kinds registered on the Builder, chosen in this order: an AdManagerAdView (if
 * forAdManagerAdView was called), else a NativeAd (forNativeAd), else a NativeCustomFormatAd of the
 * first format id given to forCustomFormatAd. When several kinds are registered, an ad unit id
 * containing "native" or "custom" picks that kind instead. After the loaded listener come
 * AdListener.onAdLoaded, AdListener.onAdImpression and, for a banner view or a native ad, its paid
 * listener (1_500_000 micros "USD", precision 1). The served ad keeps the request (getAdRequest()).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> serve(adRequest));
    }

    private void serve(AdRequest adRequest) {
        String unit = builder.adUnitId == null ? "" : builder.adUnitId;
        AdListener listener = builder.adListener;
        if (unit.contains("nofill")) {
            fail(listener, AdRequest.ERROR_CODE_NO_FILL, "No fill");
            return;
        }
        boolean banner = builder.adViewListener != null;
        boolean nativeAd = builder.nativeListener != null;
        boolean custom = !builder.customFormats.isEmpty();
        if (nativeAd && unit.contains("native")) {
            banner = false;
        } else if (custom && unit.contains("custom")) {
            banner = false;
            nativeAd = false;
        }
        OnPaidEventListener paid;
        if (banner) {
            AdManagerAdView view = new AdManagerAdView(builder.context, adRequest);
            view.setAdUnitId(builder.adUnitId);
            view.setAdSizes(builder.adViewSizes);
            builder.adViewListener.onAdManagerAdViewLoaded(view);
            paid = view.getOnPaidEventListener();
        } else if (nativeAd) {
            NativeAd ad = new NativeAd(builder.adUnitId, adRequest, listener);
            builder.nativeListener.onNativeAdLoaded(ad);
            paid = ad.getOnPaidEventListener();
        } else if (custom) {
            Map.Entry<String, CustomFormat> first = builder.customFormats.entrySet().iterator().next();
            NativeCustomFormatAd ad = new NativeCustomFormatAd(
                    first.getKey(), builder.adUnitId, adRequest, first.getValue().clickListener, listener);
            first.getValue().loadedListener.onCustomFormatAdLoaded(ad);
            paid = null;
        } else {
            fail(listener, 0, "No ad format registered on the AdLoader");
            return;
        }
        if (listener != null) {
            listener.onAdLoaded();
            listener.onAdImpression();
        }
        if (paid != null) {
            paid.onPaidEvent(new AdValue(1, "USD", 1_500_000L));
        }
    }

    private static void fail(AdListener listener, int code, String message) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(code, message, "com.google.android.gms.ads"));
        }
    }

    private static final class CustomFormat {
        final NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener;
        final NativeCustomFormatAd.OnCustomClickListener clickListener;

        CustomFormat(NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener,
                     NativeCustomFormatAd.OnCustomClickListener clickListener) {
            this.loadedListener = loadedListener;
            this.clickListener = clickListener;
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private OnAdManagerAdViewLoadedListener adViewListener;
        private AdSize[] adViewSizes = new AdSize[0];
        private final Map<String, CustomFormat> customFormats = new LinkedHashMap<>();

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder forCustomFormatAd(String customFormatId,
                                         NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener,
                                         NativeCustomFormatAd.OnCustomClickListener clickListener) {
            customFormats.put(customFormatId, new CustomFormat(loadedListener, clickListener));
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... adSizes) {
            this.adViewListener = listener;
            this.adViewSizes = adSizes.clone();
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
