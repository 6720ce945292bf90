package com.dorvador.sdk.mediation.dorvador

import android.content.Context

import com.dorvador.sdk.mediation.AdError
import com.dorvador.sdk.mediation.Adapter
import com.dorvador.sdk.mediation.InitializationCompleteCallback
import com.dorvador.sdk.mediation.MediationAdConfiguration
import com.dorvador.sdk.mediation.MediationAdLoadCallback
import com.dorvador.sdk.mediation.MediationAppOpenAd
import com.dorvador.sdk.mediation.MediationBannerAd
import com.dorvador.sdk.mediation.MediationCallback
import com.dorvador.sdk.mediation.MediationConfiguration
import com.dorvador.sdk.mediation.MediationInterstitialAd
import com.dorvador.sdk.mediation.MediationNativeAd
import com.dorvador.sdk.mediation.MediationNativeCustomFormatAd
import com.dorvador.sdk.mediation.MediationRewardedAd
import com.dorvador.sdk.mediation.MediationUnifiedAd

/**
 * The DorvaDor partner. No DorvaDor ad classes exist in this version, so initialization succeeds and
 * every load reports error code 5 at once.
 */
class DorvaDorAdapter : Adapter {

    override fun initializeSdk(
        context: Context,
        configuration: MediationConfiguration,
        callback: InitializationCompleteCallback,
    ) {
        // Nothing to start in this version, so initialization always succeeds.
        callback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports banner ad"))

    override fun loadInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports interstitial ad"))

    override fun loadRewardedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports rewarded ad"))

    override fun loadNativeAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports native ad"))

    override fun loadRewardedInterstitialAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports rewarded interstitial ad"))

    override fun loadAppOpenAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports app open ad"))

    override fun loadNativeCustomFormatAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationNativeCustomFormatAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports native custom ad"))

    override fun loadUnifiedAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationUnifiedAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports unified ad"))

    override fun loadUnifiedAoiAd(
        configuration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationCallback>,
    ) = callback.onFailure(AdError(5, "DorvaDor sdk doesn't supports unified AOI ad"))
}
