/*
 * Stand-in for Google Mobile Ads' mediation Adapter (not the real SDK): the base of a custom
 * adapter. A format that the adapter does not override fails its load with an AdError saying that
 * the format is not supported.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import java.util.List;

/**
 * Subclasses supply both version infos and initialize; every load method a subclass leaves alone
 * calls callback.onFailure synchronously and never onSuccess, with code 1, domain
 * "com.google.android.gms.ads" and a message naming the format and the subclass's simple name,
 * e.g. "Banner ads are not supported by MyAdapter".
 */
public abstract class Adapter {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    public abstract VersionInfo getSDKVersionInfo();

    public abstract VersionInfo getVersionInfo();

    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                                    List<MediationConfiguration> mediationConfigurations);

    public void loadAppOpenAd(MediationAppOpenAdConfiguration configuration,
                              MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback) {
        callback.onFailure(notSupported("App open"));
    }

    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        callback.onFailure(notSupported("Banner"));
    }

    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        callback.onFailure(notSupported("Interstitial"));
    }

    public void loadNativeAd(MediationNativeAdConfiguration configuration,
                             MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        callback.onFailure(notSupported("Native"));
    }

    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(notSupported("Rewarded"));
    }

    public void loadRewardedInterstitialAd(MediationRewardedAdConfiguration configuration,
                                           MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(notSupported("Rewarded interstitial"));
    }

    private AdError notSupported(String format) {
        return new AdError(ERROR_CODE_INVALID_REQUEST,
                format + " ads are not supported by " + getClass().getSimpleName(), "com.google.android.gms.ads");
    }
}
