package com.dorvador.sdk.mediation

interface MediationUnifiedAd: Ad {
    /**
     * All three getters are non-null, so a unified ad must supply every format.
     */
    fun getNativeAd(): MediationNativeAd
    fun getBannerAd(): MediationBannerAd
    fun getNativeCustomFormatAd(): MediationNativeCustomFormatAd
    fun getMediationCallback(): MediationCallback
    fun setMediationCallback(mediationCallback: MediationCallback)
}
