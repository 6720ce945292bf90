package com.dorvador.sdk.mediation

interface MediationUnifiedAd: Ad {
    /**
     * Null for the formats that the request did not fill.
     */
    val nativeAd: MediationNativeAd?
    val bannerAd: MediationBannerAd?
    val nativeCustomFormatAd: MediationNativeCustomFormatAd?
    var mediationCallback: MediationCallback?
}
