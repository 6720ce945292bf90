package com.dorvador.sdk.mediation

/**
 * Receives the loaded ad of the requested format, or the failure; a failure that the network reports
 * after its ad loaded, such as a show that failed, comes to onFailure too.
 */
abstract class MediationAdListener {
    open fun onBannerAdLoaded(ad: MediationBannerAd) {}
    open fun onInterstitialAdLoaded(ad: MediationInterstitialAd) {}
    open fun onRewardedAdLoaded(ad: MediationRewardedAd) {}
    open fun onNativeAdLoaded(ad: MediationNativeAd) {}
    open fun onNativeCustomFormatAdLoaded(ad: MediationNativeCustomFormatAd) {}
    open fun onUnifiedAdLoaded(ad: MediationUnifiedAd) {}
    open fun onAppOpenAdLoaded(ad: MediationAppOpenAd) {}
    abstract fun onFailure(adError: AdError)
}
